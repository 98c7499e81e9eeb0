/*
 * Shared base for the sign-up and sign-in fragments. It is typed by its view model, so each
 * subclass keeps a U in viewModel. It starts the Google sign-in activity, turns the result into a
 * Firebase credential and signs in with viewModel as the completion listener, so outcomes reach
 * the view model rather than this class. It also routes the user onward after auth, writes user
 * records through FirebaseDatabaseManager, and shows a dialog that can switch the host to the
 * login screen when an account already exists.
 */
package au.com.quavovan.fbauth.controller.fragment.signupsignin;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.HomeActivity;
import au.com.quavovan.fbauth.controller.activity.LoginSignUpActivity;
import au.com.quavovan.fbauth.controller.fragment.AuthFragment;
import au.com.quavovan.fbauth.database.FirebaseDatabaseManager;
import au.com.quavovan.fbauth.model.User;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.SignUpSignInVM;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

public abstract class SignUpSignInFragment<U extends SignUpSignInVM> extends AuthFragment {
    /**
     * Read by onActivityResult and by the credential sign-in, so a subclass must assign it, as the
     * subclasses here do in onCreate, before either runs.
     */
    U viewModel;

    public void startHomeActivity() {
        if (getActivity() == null) return;
        RadioAppMainApplication application = RadioAppMainApplication.getInstance();

        // Same routing as skip: HomeActivity opens only when neither flag is set to true, and the
        // activity finishes on both branches.
        if(!application.settings.contains("comingFromSettings") || !application.settings.getBoolean("comingFromSettings")) {
            if (!application.settings.contains("comingFromInApp") || !application.settings.getBoolean("comingFromInApp")) {
                startActivity(new Intent(getActivity(), HomeActivity.class));
            }
            getActivity().finish();
        } else {
            getActivity().finish();
        }
    }

    public void skip() {
        if (getActivity() == null) return;
        RadioAppMainApplication application = RadioAppMainApplication.getInstance();

        if(!application.settings.contains("comingFromSettings") || !application.settings.getBoolean("comingFromSettings")) {
            if (!application.settings.contains("comingFromInApp") || !application.settings.getBoolean("comingFromInApp")) {
                startActivity(new Intent(getActivity(), HomeActivity.class));
            }

        }
        getActivity().finish();
    }


    public void startGoogleSignInActivity(GoogleApiClient googleApiClient) {
        if (getActivity() == null) return;
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // The request code 9001 must match the check in onActivityResult, which receives the
        // sign-in result.
        startActivityForResult(signInIntent, 9001);
    }

    public void logoutFromGoogle(GoogleApiClient googleApiClient) {
        if (googleApiClient == null) return;
        Auth.GoogleSignInApi.signOut(googleApiClient);
    }

    public void signInToFirbaseWith(FirebaseAuth firebaseAuth, AuthCredential credential) {
        if (firebaseAuth == null) return;
        try {
            // viewModel is the OnCompleteListener, so success or failure is reported to it. An
            // exception while starting the call only shows a toast.
            firebaseAuth.signInWithCredential(credential)
                    .addOnCompleteListener(viewModel);
        } catch (Exception e) {
            // do not continue
            Toast.makeText(getContext(),"There was a problem, try again later",Toast.LENGTH_LONG).show();
        }
    }

    public void signInToFirbaseWith(FirebaseAuth firebaseAuth, GoogleSignInAccount acct) {
        // A null account or a missing ID token returns without any callback, so the view model
        // hears nothing about that attempt.
        if (acct == null) return;

        String idToken = acct.getIdToken();
        if (idToken == null) {
            return;
        }

        // Resolve token and sign in to Firebase
        AuthCredential authCredential = GoogleAuthProvider.getCredential(idToken, null);
        // Delegates to the credential overload, which shares its null check and its error toast.
        signInToFirbaseWith(firebaseAuth, authCredential);
    }

    public void createFirebaseUser(User user, boolean isGoogle) {
        FirebaseDatabaseManager.getInstance().writeUser(user, isGoogle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null result or a failed sign-in passes false and a null account; otherwise it
            // passes true with the signed-in account.
            viewModel.onGoogleSignInResult(result != null && result.isSuccess(), (result != null ? result.getSignInAccount(): null));
        }
    }

    public void showLoginScreen() {
        // Uses getActivity() without a null check, so this must be called while the fragment is
        // attached.
        new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(getActivity().getString(R.string.error_account_exist_title))
                .setMessage(getActivity().getString(R.string.error_account_exist))
                .setNegativeButton(getActivity().getString(R.string.dialog_cancel), null)
                .setPositiveButton(getActivity().getString(R.string.dialog_ok), (dialogInterface, i) -> {
                    try {
                        // OK switches to the login screen only when the host is a
                        // LoginSignUpActivity; any exception from that step is ignored.
                        if (getActivity() instanceof LoginSignUpActivity) {
                            LoginSignUpActivity loginSignUpActivity = (LoginSignUpActivity) getActivity();
                            loginSignUpActivity.showLogin();
                        }
                    } catch (Exception e) {
                    }

                })
                .show();
    }
}
