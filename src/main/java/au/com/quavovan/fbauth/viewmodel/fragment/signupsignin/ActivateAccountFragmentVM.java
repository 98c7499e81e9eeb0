/*
 * Backs the account activation screen. close and reSendEmail are passed to the view, while login
 * is passed to the listener and does nothing when no listener is set.
 */
package au.com.quavovan.fbauth.viewmodel.fragment.signupsignin;

import android.app.Activity;

import androidx.databinding.ObservableField;

import au.com.quavovan.fbauth.viewmodel.fragment.LoginSignUpListener;

import com.renvolia.framework.utils.Log;

public class ActivateAccountFragmentVM extends SignUpSignInVM<ActivateAccountFragmentVM.ViewInterface, ActivateAccountFragmentVM.LoginListener> {

    // ---------- INTERFACES ----------

    public interface ViewInterface extends SignUpSignInVM.ViewInterface<ActivateAccountFragmentVM> {
        void close();

        void reSendEmail();
    }

    public interface LoginListener extends LoginSignUpListener {
        void login();
    }

    // ---------- CONSTRUCTORS ----------

    @Override
    public void init(Activity activity, LoginListener listener) {
        super.init(activity, listener);
        // Set after the base init; this class never sets it false, so login stays enabled.
        loginEnabled.set(true);
    }

    // ---------- DATA BINDING ----------

    public ObservableField<Boolean> loginEnabled = new ObservableField<>();

    // ---------- METHODS ----------

    public void close() {
        getView().close();
    }

    public void reSendEmail() {
        getView().reSendEmail();
    }

    public void login() {
        // A null listener, whether before init or after teardown, makes login a no-op.
        if (listener == null)
            return;

        Log.d("Re Sending password reset email...");

        listener.login();
    }
}
