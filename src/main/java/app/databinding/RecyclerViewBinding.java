/*
 * Abstract binding base that only holds the RecyclerView found in its layout and passes the root
 * and component to MinifiedViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewBinding extends MinifiedViewDataBinding {
    public final RecyclerView recyclerView;

    public RecyclerViewBinding(Object bindingComponent, View root, final RecyclerView recyclerView) {
        super( 0, root, bindingComponent);
        this.recyclerView = recyclerView;
    }
}
