/*
 * Wires a button in a title layout to a FragmentViewModel. F installs clickListener on the button
 * when K has set bit 2, and each click calls onButtonClicked on the current view model.
 * setViewModel only sets bit 1, which no mask in F tests, because onClick reads the view model at
 * click time. Nothing is observed, so O always reports no change.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;

import com.renvolia.framework.mvvvm.view.AimButton;

import viewmodel.FragmentViewModel;
import callback.ClickListener;

public final class TitleButtonBinding extends ButtonBinding implements ClickListener.Listener {
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags = -1L;
    public final ClickListener clickListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        // txtTitlePage is placed in slot 2 of the three-slot array; slot 1 is the button and slot
        // 0 is the RelativeLayout.
        sparseIntArray.put(R.id.txtTitlePage, 2);
    }

    public TitleButtonBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewsWithIds));
    }

    private TitleButtonBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AimButton) bindings[1]);
        this.mButton.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The listener is built before K is called, so the field already holds it when bit 2 from
        // K leads F to install it. The 1 is handed to ClickListener, and onClick below ignores its
        // sourceId.
        this.clickListener = new ClickListener(this, 1);
        K();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void F() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((j & 2) != 0) {
            this.mButton.setOnClickListener(this.clickListener);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean J() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void K() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        Q();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean O(int localFieldId, int fieldId, Object variable) {
        return false;
    }

    @Override // app.databinding.ButtonBinding
    public final void setViewModel(FragmentViewModel viewModelStub) {
        this.viewModel = viewModelStub;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        o(20);
        Q();
    }

    @Override // callback.ClickListener.Listener
    public final void onClick(int sourceId) {
        FragmentViewModel viewModel = this.viewModel;
        // A click that arrives before any view model is set does nothing.
        if (viewModel != null) {
            viewModel.onButtonClicked();
        }
    }
}
