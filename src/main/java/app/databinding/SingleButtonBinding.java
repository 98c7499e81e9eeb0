/*
 * Binds a CreateAccountViewModel to one ImageButton found across several root views. The button is
 * hidden while screenState is ACTIVATE_ACCOUNT and shown otherwise, and a click asks the model's
 * bound CreateAccountView to show the activation screen. Bit 1 of mDirtyFlags tracks screenState,
 * bit 2 the model and bit 4 a full refresh; executeBindings consumes them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickListener;
import app.lifecycle.BoundController;
import app.login.CreateAccountViewModel;
import app.login.SignupStep;

import au.com.quavovan.model.NonNullMutableLiveData;

public final class SingleButtonBinding extends AbstractImageButtonBinding implements ClickListener.ClickHandler {
    /**
     * Click callback created once with this binding as its handler and source id 1.
     */
    public final ClickListener mCallback9;
    public long mDirtyFlags;

    public SingleButtonBinding(DataBindingComponent bindingComponent, View[] views) {
        // Takes an array of roots, so views are mapped across all of them and tagged through
        // setRootTag rather than on a single view. Slot 0 is the button.
        this(bindingComponent, views, ViewDataBinding.mapBindings(bindingComponent, views, 1, null, null));
    }

    // Receives the tagged views of the root views, mapped once by the public constructor.
    private SingleButtonBinding(DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
        super(bindingComponent, views[0], (ImageButton) bindings[0]);
        this.mDirtyFlags = -1;
        this.button.setTag(null);
        setRootTag(views);
        this.mCallback9 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone sets the click listener, and because it lies inside mask 7 it also sets
            // the visibility.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    // Marks the binding dirty when the observed screen state changes.
    @Override
    public final boolean O(int localFieldId, int fieldId, Object obj) {
        // Only slot 0, the screenState LiveData, with fieldId 0 marks a change; everything else
        // returns false.
        if (localFieldId != 0) {
            return false;
        }
        NonNullMutableLiveData liveData = (NonNullMutableLiveData) obj;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void setViewModel(CreateAccountViewModel createAccountViewModel) {
        this.viewModel = createAccountViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {
        // With no model, or no bound view, the click does nothing.
        BoundController boundController = this.viewModel;
        if (boundController != null) {
            CreateAccountViewModel.CreateAccountView createAccountView = (CreateAccountViewModel.CreateAccountView) boundController.getBinding();
            if (createAccountView != null) {
                createAccountView.showActivationScreen();
            }
        }
    }

    @Override
    public final void executeBindings() {
        boolean isActivateStep;
        int visibility;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CreateAccountViewModel createAccountViewModel = this.viewModel;
        if ((dirtyFlags & 7) != 0) {
            // With no model the state reads as null, which is not ACTIVATE_ACCOUNT, so the button
            // stays visible.
            NonNullMutableLiveData<SignupStep> screenStateData = createAccountViewModel != null ? createAccountViewModel.screenState : null;
            updateLiveDataRegistration(0, screenStateData);
            if ((screenStateData != null ? (SignupStep) screenStateData.getValue() : null) == SignupStep.ACTIVATE_ACCOUNT) {
                isActivateStep = true;
            } else {
                isActivateStep = false;
            }
            if ((dirtyFlags & 7) != 0) {
                if (isActivateStep) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            if (isActivateStep) {
                // 8 is View.GONE and 0 is View.VISIBLE, so the button takes no space during
                // activation.
                visibility = 8;
            } else {
                visibility = 0;
            }
        } else {
            visibility = 0;
        }
        // The listener object never changes, so it is set only on a full refresh, not on every
        // model or state change.
        if ((dirtyFlags & 4) != 0) {
            this.button.setOnClickListener(this.mCallback9);
        }
        if ((dirtyFlags & 7) != 0) {
            this.button.setVisibility(visibility);
        }
    }
}
