/*
 * Keeps a login form in step with a LoginViewModel. It shows one of two layouts according to the
 * observed screen state and fills two text views from the view model's terms and forgot-password
 * texts. Each source of change sets a bit in dirtyFlags: 1 for a screen-state change, 2 for a new
 * view model and 4 from K. F takes and clears those bits under the lock and updates only the views
 * whose mask they hit. O turns changes on local field 0 into bit 1.
 */
package app.databinding;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.model.NonNullMutableLiveData;

import com.renvolia.framework.mvvvm.view.AimTextView;

import app.adapters.BindingAdapters;
import app.login.LoginViewModel;

public final class AuthFormBinding extends AuthFormBindingBase {
    public long dirtyFlags = -1L;

    public AuthFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private AuthFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (LinearLayout) bindings[3], (LinearLayout) bindings[1], (AimTextView) bindings[2], (AimTextView) bindings[4]);
        this.firstLayout.setTag(null);
        this.secondLayout.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        K();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void F() {
        long j;
        int i;
        int i2;
        SpannableStringBuilder str;
        SpannableStringBuilder str2;
        synchronized (this) {
            // Copying and clearing the flags in one locked step means a change that arrives during
            // this pass sets a fresh bit for the next pass.
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LoginViewModel loginViewModel = this.viewModel;
        if ((j & 7) != 0) {
            // The two texts are plain fields, not LiveData, so only bit 2 or bit 4 re-reads them;
            // a screen-state change alone (bit 1) leaves them as they are.
            if ((j & 6) != 0 && loginViewModel != null) {
                str2 = loginViewModel.forgotPasswordText;
                str = loginViewModel.termsText;
            } else {
                str2 = null;
                str = null;
            }
            NonNullMutableLiveData<LoginViewModel.LoginState> live = loginViewModel != null ? loginViewModel.screenState : null;
            V(0, live);
            // A null view model or a null value gives a null state, which matches neither case, so
            // both layouts become invisible.
            LoginViewModel.LoginState ss = live != null ? (LoginViewModel.LoginState) live.getValue() : null;
            boolean show = ss == LoginViewModel.LoginState.EMAIL_USER_SIGNIN;
            boolean signUp = ss == LoginViewModel.LoginState.SIGN_UP;
            if ((j & 7) != 0) {
                j |= show ? 16 : 8;
            }
            if ((j & 7) != 0) {
                j |= signUp ? 64 : 32;
            }
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so SIGN_UP shows secondLayout and hides
            // firstLayout, and EMAIL_USER_SIGNIN does the reverse.
            i2 = show ? 0 : 4;
            i = signUp ? 0 : 4;
        } else {
            i = 0;
            i2 = 0;
            str2 = null;
            str = null;
        }
        if ((7 & j) != 0) {
            this.firstLayout.setVisibility(i2);
            this.secondLayout.setVisibility(i);
        }
        if ((j & 6) != 0) {
            // firstText takes the terms text (str) and secondText takes the forgot-password text
            // (str2).
            BindingAdapters.setText(this.firstText, str);
            BindingAdapters.setText(this.secondText, str2);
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
            this.dirtyFlags = 4L;
        }
        Q();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean O(int localFieldId, int fieldId, Object variable) {
        if (localFieldId != 0) {
            return false;
        }
        // Only local field 0 is handled, which is the screenState LiveData that F hands to V with
        // index 0; any other id returns false.
        return onChangeScreenState((NonNullMutableLiveData) variable, fieldId);
    }

    private boolean onChangeScreenState(NonNullMutableLiveData liveData, int fieldId) {
        // fieldId 0 marks bit 1 and returns true; any other id returns false and leaves the flags
        // alone.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override // app.databinding.AuthFormBindingBase
    public final void setViewModel(LoginViewModel aViewModel) {
        this.viewModel = aViewModel;
        synchronized (this) {
            // Bit 2 makes the next F re-read both texts and the screen state from the new view
            // model.
            this.dirtyFlags |= 2;
        }
        o(20);
        Q();
    }
}
