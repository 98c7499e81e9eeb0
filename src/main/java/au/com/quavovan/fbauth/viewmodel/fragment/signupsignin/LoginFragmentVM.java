/*
 * Runs the email login screen and the step after a successful Firebase sign-in. Edits to email or
 * password re-run validate, which sets the error flags and the login switch. signInEmail either
 * hands the email to the listener when no password is given, or shows loading and asks the view to
 * sign in. After sign-in, handleFirebaseSignInSuccess loads the stored user and publishes the
 * current user. It then sends the user to the home screen or, for an unverified email account, to
 * account activation. The listener and view come from SignUpSignInVM, and init must have run
 * first.
 */
package au.com.quavovan.fbauth.viewmodel.fragment.signupsignin;

import android.app.Activity;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.fbauth.database.FirebaseDatabaseManager;
import au.com.quavovan.fbauth.model.User;
import au.com.quavovan.fbauth.viewmodel.fragment.LoginSignUpListener;
import au.com.quavovan.util.EmailValidator;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.renvolia.framework.utils.Log;

public class LoginFragmentVM extends SignUpSignInVM<LoginFragmentVM.ViewInterface, LoginFragmentVM.LoginListener> {

    // ---------- INTERFACES ----------

    public interface ViewInterface extends SignUpSignInVM.ViewInterface<LoginFragmentVM> {
        void close();

        void signInToFirbaseWith(FirebaseAuth auth, String email, String password);
    }

    public interface LoginListener extends LoginSignUpListener {
        void showEmailSignIn(String email);

        void showForgottenPassword();

        void showActivateAccount();
    }

    // Generic On Done Listener
    public interface OnUserActionListener {
        void onExists(String uid);

        void onNotExists();

        void onError();
    }

    // ---------- CONSTRUCTORS ----------

    @Override
    public void init(Activity activity, LoginListener listener) {
        super.init(activity, listener);
        // Both fields trigger validate, so loginEnabled reflects the latest pair of values.
        email.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                validate();
            }
        });

        password.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                validate();
            }
        });
    }

    // ---------- DATA BINDING ----------

    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> password = new ObservableField<>();

    public ObservableField<Boolean> emailErrorEnabled = new ObservableField<>();
    public ObservableField<Boolean> passwordErrorEnabled = new ObservableField<>();
    public ObservableField<Boolean> loginEnabled = new ObservableField<>();

    // ---------- METHODS ----------

    public void validate() {
        EmailValidator emailValidator = new EmailValidator();
        if (email.get() == null || email.get().length() == 0 || email.get().contains(".@") || !emailValidator.validate(email.get())) {
            emailErrorEnabled.set(true);
            loginEnabled.set(false);
        } else {
            emailErrorEnabled.set(false);
            // At least 6 characters are required: "abc12" fails and "abc123" passes.
            if (password.get() == null || password.get().length() < 6) {
                passwordErrorEnabled.set(true);
                loginEnabled.set(false);
            } else {
                passwordErrorEnabled.set(false);
                loginEnabled.set(true);
            }
        }
    }

    public void close() {
        getView().close();
    }

    public void signInEmail() {
        if (listener == null) return;

        // An empty password makes the listener show its email sign-in screen with the typed email,
        // instead of attempting authentication.
        if (password == null || password.get() == null || password.get().isEmpty()) {
            listener.showEmailSignIn(email.get());
        } else {
            getView().showLoading();
            getView().signInToFirbaseWith(listener.getFirebaseAuth(), email.get(), password.get());
        }
    }

    public void forgottenPassword() {
        if (listener == null) return;

        listener.showForgottenPassword();
    }

    // ---------- CALLBACKS ----------

    @Override
    protected void handleFirebaseSignInSuccess(final FirebaseUser task, final FirebaseAuth auth) {
        Log.d("signInWithCredential:success");
        // Without both a user and an auth instance there is nothing to route.
        if (task == null || auth == null) return;
        try {
            if (auth.getCurrentUser() != null) {
                final String uid = auth.getCurrentUser().getUid();
                // The listener removes itself on its first data delivery, making this a one-time
                // read. When the data arrives, the stored record replaces user and the app-wide
                // user, and a mapping failure is only logged.
                FirebaseDatabaseManager.getInstance().readUser(uid, new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        FirebaseDatabaseManager.getInstance().removeListener(uid, this);
                        try {
                            user = dataSnapshot.getValue(User.class);
                            RadioAppMainApplication.getInstance().setUser(user);
                        } catch (final Exception e) {
                            Log.d("readUser:failed to map stored user: " + e);
                        }
                    }

                    // Read failures are ignored, so user stays as set below.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                // Runs with the current Firebase user; right after it, user is published app-wide
                // and passed to the view.
                createUser(auth.getCurrentUser());
                RadioAppMainApplication.getInstance().setUser(user);
                getView().createFirebaseUser(user, false);

                boolean emailVerified = false;
                if (auth != null && auth.getCurrentUser() != null) {
                    if (auth.getCurrentUser().getProviderData() != null && !auth.getCurrentUser().getProviderData().isEmpty()) {
                        for (UserInfo info : auth.getCurrentUser().getProviderData()) {
                            String id = info.getProviderId();
                            // Any provider id containing "facebook" or "google", or a verified
                            // email on the account, counts as verified. For example, a
                            // password-only account with an unverified email stays false.
                            if (id.contains("facebook") || id.contains("google") || auth.getCurrentUser().isEmailVerified()) {
                                emailVerified = true;
                            }
                        }
                    } else {
                        // A user with no provider data goes straight to activation, and loading is
                        // not hidden on this path.
                        listener.showActivateAccount();
                        return;
                    }
                } else {
                    listener.showActivateAccount();
                    return;
                }
                if (!emailVerified) {
                    // Loading is hidden only on this branch, before activation is shown.
                    hideLoading();
                    listener.showActivateAccount();
                } else {
                    getView().startHomeActivity();
                }
            }
        } catch (Exception e) {
            // Fail silently!
        }
    }
}
