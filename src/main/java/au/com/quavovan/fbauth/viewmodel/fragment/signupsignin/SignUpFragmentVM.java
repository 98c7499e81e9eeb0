/*
 * Backs the sign-up screen by forwarding taps. Login and guest go to the listener and do nothing
 * without one, while terms, privacy, info, skip and close go to the view.
 */
package au.com.quavovan.fbauth.viewmodel.fragment.signupsignin;

import au.com.quavovan.fbauth.viewmodel.fragment.LoginSignUpListener;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class SignUpFragmentVM extends SignUpSignInVM<SignUpFragmentVM.ViewInterface, SignUpFragmentVM.SignUpListener> {

    // ---------- INTERFACES ----------

    public interface ViewInterface extends SignUpSignInVM.ViewInterface<SignUpFragmentVM> {
        void close();

        void showInfo();

        void showTerms();

        void showPrivacyPolicy();
    }

    public interface SignUpListener extends LoginSignUpListener {
        void showLogin();

        void guest();
    }

    // ---------- METHODS ----------

    public void alreadyHaveAccount() {
        // The listener is null before init or after teardown, and the tap is then ignored.
        if (listener == null)
            return;

        listener.showLogin();
    }

    public void guestAccess(){
        if (listener == null) return;

        listener.guest();
    }

    public void terms() {
        getView().showTerms();
    }

    public void privacy() {
        getView().showPrivacyPolicy();
    }

    public void skip() {
        getView().skip();
    }

    @Override
    protected void handleFirebaseSignInSuccess(final FirebaseUser task, final FirebaseAuth auth) {
        // Only defers to the base sign-in handling; this screen adds no verification routing of
        // its own.
        super.handleFirebaseSignInSuccess(task, auth);
    }


    public void close() {
        getView().close();
    }

    public void showInfo() {
        getView().showInfo();
    }
}
