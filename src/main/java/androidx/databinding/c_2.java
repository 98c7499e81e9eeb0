package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link DataBinderMapper} under its short member names: {@link #a()} lists the dependent
 * mappers, {@link #b} and {@link #c} create a binding from one or several root views. A mapper
 * has no layout ids by tag and no BR names to report.
 */
public abstract class c_2 extends DataBinderMapper {

    public List<DataBinderMapper> a() {
        return new ArrayList<DataBinderMapper>();
    }

    public ViewDataBinding b(d_2 bindingComponent, View view, int layoutId) {
        return null;
    }

    public ViewDataBinding c(d_2 bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return a();
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return b(bindingComponent, view, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return c(bindingComponent, views, layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
