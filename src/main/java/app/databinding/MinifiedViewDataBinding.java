package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * {@link ViewDataBinding} under the short member names the binding classes of this app use:
 * K invalidateAll, J hasPendingBindings, F executeBindings, O onFieldChange (local field id, field
 * id, object), Q requestRebind, o notifyPropertyChanged, G executeBindingsOn (an included
 * layout's bindings, run by the parent that contains it), W executePendingBindings, T
 * setLifecycleOwner, U setRootTag, V updateLiveDataRegistration, M and N mapBindings. Their variables are set through typed setters, so
 * {@link #setVariable} knows none.
 */
public abstract class MinifiedViewDataBinding extends ViewDataBinding {

    protected MinifiedViewDataBinding(int localFieldCount, View root, Object bindingComponent) {
        super(bindingComponent, root, localFieldCount);
    }

    protected MinifiedViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    protected static Object[] M(DataBindingComponent bindingComponent, View root, int numBindings,
            ViewDataBinding.IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
    }

    protected static Object[] N(DataBindingComponent bindingComponent, View[] roots, int numBindings) {
        return mapBindings(bindingComponent, roots, numBindings, null, null);
    }

    public void K() {
    }

    public boolean J() {
        return false;
    }

    public void F() {
    }

    public boolean O(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public void invalidateAll() {
        K();
    }

    @Override
    public boolean hasPendingBindings() {
        return J();
    }

    @Override
    protected void executeBindings() {
        F();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return O(localFieldId, fieldId, object);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    public final void Q() {
        requestRebind();
    }

    public final void o(int fieldId) {
        notifyPropertyChanged(fieldId);
    }

    public final void G() {
        executeBindingsOn(this);
    }

    public final void W() {
        executePendingBindings();
    }

    public void T(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
    }

    /** Goes through T, which the bindings with included layouts extend to hand the owner on. */
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        T(lifecycleOwner);
    }

    public final void U(View[] roots) {
        setRootTag(roots);
    }

    public final boolean V(int localFieldId, androidx.lifecycle.LiveData<?> observable) {
        return updateLiveDataRegistration(localFieldId, observable);
    }
}
