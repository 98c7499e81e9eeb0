/*
 * Binds a login view model to an image button and a title. The title shows the model's email
 * input, and both views are visible only in the browser login state. A click asks the model's view
 * to show loading. Change notifications and setViewModel set bits in mDirtyFlags under the object
 * lock. F later takes and clears those bits and redraws only the views whose mask matches. K marks
 * a full rebind, which is also the only pass that attaches the click listener.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.BindingAdapters;
import callback.ClickListener;
import app.login.LoginViewModel;
import au.com.quavovan.model.NonNullMutableLiveData;

import com.renvolia.framework.mvvvm.view.AimTextView;

public final class BrowserLinkBinding extends ActionButtonBinding implements ClickListener.Listener {

    /**
     * Bit 0x1 means the email input changed, 0x2 the screen state changed, 0x4 the view model was
     * replaced, and 0x8 a full rebind from K. The constructor's call to K replaces the initial -1.
     */
    public long mDirtyFlags = -1L;
    /**
     * Created with source id 1, the only id onClick can receive here, which is why onClick ignores
     * sourceId.
     */
    public final ClickListener mCallback;

    public BrowserLinkBinding(DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 2, null, null));
    }

    private BrowserLinkBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], (ImageButton) bindings[0], (AimTextView) bindings[1]);
        this.mButton.setTag(null);
        this.mTitle.setTag(null);
        setRootTag(roots);
        // listeners
        mCallback = new ClickListener(this, 1);
        K();
    }

    @Override
    public final void K() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        Q();
    }

    /**
     * Reports pending work: it is true from the moment any bit is set until F takes the flags.
     */
    @Override
    public final boolean J() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelEmailInput((NonNullMutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeViewModelScreenState((NonNullMutableLiveData<LoginViewModel.LoginState>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelEmailInput(NonNullMutableLiveData<String> viewModelEmailInput, int fieldId) {
        // Only fieldId 0 counts as a change to the observed value; any other id is ignored and
        // reported as false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelScreenState(NonNullMutableLiveData<LoginViewModel.LoginState> viewModelScreenState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void F() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives while F runs
            // sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        LoginViewModel bindingViewModel = this.viewModel;
        String viewModelEmailInputValue = null;
        int buttonVisibility = View.VISIBLE;

        if ((dirtyFlags & 0xfL) != 0L) {
            // 0xd is 0x8|0x4|0x1, so the email is re-read and its observer re-registered on a full
            // rebind, a new view model, or an email change. After setViewModel alone the flags are
            // 0x4, so this block and the 0xe block both run, but the click listener is not
            // re-attached.
            if ((dirtyFlags & 0xdL) != 0L) {
                NonNullMutableLiveData<String> viewModelEmailInput = null;
                if (bindingViewModel != null) {
                    viewModelEmailInput = bindingViewModel.emailInput;
                }
                updateLiveDataRegistration(0, viewModelEmailInput);

                if (viewModelEmailInput != null) {
                    viewModelEmailInputValue = viewModelEmailInput.getValue();
                }
            }

            long screenStateDirtyFlags = dirtyFlags & 0xeL;
            if (screenStateDirtyFlags != 0L) {
                NonNullMutableLiveData<LoginViewModel.LoginState> bindingViewModelScreenState = null;
                LoginViewModel.LoginState bindingViewModelScreenStateValue = null;
                if (bindingViewModel != null) {
                    bindingViewModelScreenState = bindingViewModel.screenState;
                }
                // Registering under local id 1 is what routes later screen-state changes to O case
                // 1. A null live data is passed when there is no view model.
                updateLiveDataRegistration(1, bindingViewModelScreenState);

                if (bindingViewModelScreenState != null) {
                    bindingViewModelScreenStateValue = bindingViewModelScreenState.getValue();
                }

                // the button and title are only shown in the browser state
                boolean buttonVisible = bindingViewModelScreenStateValue == LoginViewModel.LoginState.BROWSER;
                if (screenStateDirtyFlags != 0L) {
                    if (buttonVisible) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // A null view model or a null state counts as not browser, so both views become
                // GONE.
                if (!buttonVisible) {
                    buttonVisibility = View.GONE;
                }
            }
        }

        // Only K sets 0x8, so the listener is attached once per full rebind.
        if ((dirtyFlags & 0x8L) != 0L) {
            this.mButton.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            this.mButton.setVisibility(buttonVisibility);
            this.mTitle.setVisibility(buttonVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            BindingAdapters.setText(this.mTitle, viewModelEmailInputValue);
        }
    }

    @Override
    public final void setViewModel(LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        o(20);
        Q();
    }

    @Override
    public final void onClick(int sourceId) {
        LoginViewModel viewModel = this.viewModel;

        // Clicks do nothing until a view model with a non-null view is present.
        if (viewModel != null) {
            LoginViewModel.LoginView callback = viewModel.getView();
            if (callback != null) {
                callback.showLoading();
            }
        }
    }
}
