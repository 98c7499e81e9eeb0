/*
 * Binds the profile-edit screen to a ScreenViewModel: the confirm button's enabled state follows
 * the view model's isVisible LiveData, and clicks on the close and confirm buttons come back into
 * onClick through ClickListener instances with ids 1 and 2. Dirty bits are 0x1 for an isVisible
 * change, 0x2 for a new view model and 0x4 for a full invalidation; executeBindings takes them
 * under the lock and applies the matching updates. Cancel closes the host screen and empties the
 * view model's cache of changed fields. Confirm marks each cached field as loading, sends the
 * updates through LoginRepo, and closes only when that call returns true.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.model.ExtensionsKt;
import au.com.quavovan.model.NonNullMutableLiveData;
import au.com.quavovan.model.login.LoginRepo;

import com.renvolia.framework.mvvvm.view.AimButton;
import com.renvolia.framework.mvvvm.view.AimTextView;

import callback.ClickListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.login.ui.BaseViewModelFragment;
import app.loginsetup.AbstractFormViewModel;
import screen.ApplyUpdatesCallback;
import screen.ScreenViewModel;

public final class ProfileEditBinding extends ActionBarBindingBase
        implements ClickListener.Listener {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {

        // Slots 3 to 8 are found by id. Slots 0 to 2 are tagged views (the root and two buttons),
        // making nine slots in all.
        VIEW_IDS.put(R.id.toolbar, 3);
        VIEW_IDS.put(R.id.txtProfileTitle, 4);

        VIEW_IDS.put(R.id.nameContainer, 5);
        VIEW_IDS.put(R.id.birthYearContainer, 6);
        VIEW_IDS.put(R.id.postcodeContainer, 7);
        VIEW_IDS.put(R.id.newsletterContainer, 8);
    }

    public long dirtyFlags = -1L;

    // listeners

    public final ClickListener mCallback1;
    public final ClickListener mCallback2;

    public ProfileEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, VIEW_IDS));
    }

    private ProfileEditBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Per VIEW_IDS, slots 5 to 8 are the name, birth-year, postcode and newsletter containers;
        // these and the two button slots go in the order the base constructor takes them.
        super(bindingComponent, view, (FrameLayout) bindings[6], (ImageButton) bindings[1], (AimButton) bindings[2],
                (FrameLayout) bindings[5], (FrameLayout) bindings[8], (FrameLayout) bindings[7]);

        Toolbar toolbar = (Toolbar) bindings[3];
        AimTextView txtProfileTitle = (AimTextView) bindings[4];

        // Data Bindings

        closeButton.setTag(null);
        confirmButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);

        view.setTag(R.id.dataBinding, this);

        // Events

        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {

        synchronized (this) {
            // Only a full invalidation sets 0x4, which is the one bit that attaches the click
            // listeners.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {

        // Local field 0 is the isVisible LiveData registered in executeBindings; other ids return
        // false.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelIsVisible((NonNullMutableLiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Callback method for [isVisible] property
     */
    private boolean onChangeViewModelIsVisible(NonNullMutableLiveData<Boolean> object, int fieldId) {

        boolean changed = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void executeBindings() {

        long dirtyFlags;
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        //
        ScreenViewModel vm = viewModel;
        long enabledDirty = dirtyFlags & 0x7L;
        boolean isEnabled = false;

        if (enabledDirty != 0L) {

            NonNullMutableLiveData<Boolean> isVisible = (vm != null ? vm.isVisible : null);
            // Registering under local field 0 means that later isVisible changes reach O as field
            // 0 and set bit 0x1.
            updateLiveDataRegistration(0, isVisible);
            isEnabled = safeUnbox(isVisible != null ? isVisible.getValue() : null);
            if (enabledDirty != 0L) {
                dirtyFlags |= isEnabled ? 16L : 8L;
            }
        }
        if ((dirtyFlags & 0x4L) != 0L) {

            // The listeners are set only on a full invalidation, not on every data change.
            closeButton.setOnClickListener(mCallback1);
            confirmButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x7L) != 0L) {

            // Example: isVisible holding true enables the confirm button; holding false disables
            // it.
            confirmButton.setEnabled(isEnabled);
        }
    }

    @Override
    public final void setViewModel(ScreenViewModel viewModel) {

        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {

        switch (sourceId) {

            case 1: {

                // Cancel: close the screen and drop pending changes
                ScreenViewModel vm = viewModel;
                if (vm != null) {
                    ScreenViewModel.ScreenView host = vm.getBinding();
                    if (host != null) {
                        host.close();
                    }
                    // The cache is cleared even when no host is attached.
                    vm.getCache().clear();
                }
                break;
            }
            case 2: {

                // Confirm: commit every changed field, then send the updates
                ScreenViewModel vm2 = viewModel;
                if (vm2 != null) {
                    ScreenViewModel.ScreenView host = vm2.getBinding();
                    if (host != null) {
                        // hideKeyboard needs the host's view; with no host or no view, the
                        // keyboard step is skipped.
                        View focusView = host.getView();
                        if (focusView != null) {
                            ExtensionsKt.hideKeyboard(focusView);
                        }
                    }
                    Map changedFields = vm2.getCache();
                    // Each cache key must be a BaseViewModelFragment whose view model is an
                    // AbstractFormViewModel; otherwise the casts throw ClassCastException.
                    for (Map.Entry entry : (Set<Map.Entry>) changedFields.entrySet()) {
                        ((AbstractFormViewModel) ((BaseViewModelFragment) entry.getKey()).getViewModel()).showLoading();
                    }
                    // When this returns false, the host stays open and the cache keeps its
                    // entries.
                    if (LoginRepo.INSTANCE.applyUserUpdates(new ApplyUpdatesCallback(vm2))) {
                        ScreenViewModel.ScreenView host2 = vm2.getBinding();
                        if (host2 != null) {
                            host2.close();
                        }
                        changedFields.clear();
                    }
                }
                break;
            }
        }
    }
}
