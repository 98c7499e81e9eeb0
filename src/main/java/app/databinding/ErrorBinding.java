/*
 * Binds an error layout with a single retry button. The constructor maps six view slots, takes the
 * button from slot 1 and the RelativeLayout root from slot 0, then invalidates so that the first
 * executeBindings pass attaches retryCallback to the button. A click reaches onClick, which reads
 * the current view model and, through its listener, either closes the screen when the device is
 * online or reports the disconnection. Setters and invalidateAll update dirtyFlags under the
 * binding's own lock, and executeBindings consumes it.
 */
package app.databinding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickListener;
import app.button.ButtonViewModel;
import net.ixrino.NetworkUtils;

import com.renvolia.framework.mvvvm.view.AimButton;

public final class ErrorBinding extends AbstractButtonBinding implements ClickListener.ClickHandler {
    public final ClickListener retryCallback;
    public long dirtyFlags;

    public ErrorBinding(DataBindingComponent bindingComponent, View root) {
        // Slots 2 to 5 are filled through sViewsWithIds; no field of this class keeps those views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ErrorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AimButton) bindings[1]);
        // invalidateAll at the end of this constructor replaces the all-ones value with 2.
        dirtyFlags = -1L;

        button.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        // Storing the binding on the root under the dataBinding id lets it be fetched later from
        // the root view.
        root.setTag(au.com.quavovan.R.id.dataBinding, this);

        retryCallback = new ClickListener(this, 1);

        invalidateAll();
    }

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(au.com.quavovan.R.id.imgErrorLogo, 2);
        sViewsWithIds.put(au.com.quavovan.R.id.txtOnErrorTitle, 3);
        sViewsWithIds.put(au.com.quavovan.R.id.txtOnErrorDescription, 4);
        sViewsWithIds.put(au.com.quavovan.R.id.lytButton, 5);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Only invalidateAll sets bit 2, so the listener is attached on the first pass and after
        // each full invalidation. A new view model (bit 1) needs no rebinding here because onClick
        // reads it at click time.
        if ((dirtyFlags & 2L) != 0) {

            this.button.setOnClickListener(this.retryCallback);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void setViewModel(ButtonViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        o(20);
        super.requestRebind();
    }

    @Override
    public final void onClick(int localField) {
        ButtonViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            boolean viewModelCheckConnectionUpdate = true;

            ButtonViewModel.Listener viewModelBinding = viewModel.getListener();
            Activity activity;
            // Any missing link counts as offline. For example, a listener whose activity is null
            // makes this false, so onDisconnected runs below instead of closeScreen.
            if (viewModelBinding == null || (activity = viewModelBinding.getActivity()) == null || !NetworkUtils.isConnected(activity)) {
                viewModelCheckConnectionUpdate = false;
            }

            if (viewModelCheckConnectionUpdate) {
                ButtonViewModel.Listener connectedBinding = viewModel.getListener();
                if (connectedBinding != null) {
                    connectedBinding.closeScreen();
                }
            } else {
                ButtonViewModel.Listener disconnectedBinding = viewModel.getListener();
                if (disconnectedBinding != null) {
                    disconnectedBinding.onDisconnected();
                }
            }
        }
    }
}
