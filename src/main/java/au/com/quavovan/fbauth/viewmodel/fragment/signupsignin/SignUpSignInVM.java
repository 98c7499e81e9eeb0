/*
 * Drives Facebook and Google sign-in for a sign-up or sign-in screen and then signs the result
 * into Firebase Auth, loading or creating the matching user record. init registers this object on
 * the listener's Facebook CallbackManager; a Facebook success triggers a Graph "me" request whose
 * fields go into the shared user, and the access token is then turned into a Firebase credential
 * for the view to sign in with. On the Google path the view runs the sign-in activity and hands
 * the account back through onGoogleSignInResult. Firebase completion is handled in onComplete,
 * which either reads or creates the database record and opens home, or maps the error to a dialog.
 * The user field collects profile data across these asynchronous steps, and clearDown nulls the
 * context and listener so that later callbacks take their early-exit branches.
 */
package au.com.quavovan.fbauth.viewmodel.fragment.signupsignin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.fbauth.database.FirebaseDatabaseManager;
import au.com.quavovan.fbauth.model.User;
import au.com.quavovan.fbauth.viewmodel.AuthFragmentVM;
import au.com.quavovan.fbauth.viewmodel.fragment.LoginSignUpListener;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.renvolia.framework.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the view contract the methods cast getView() to, and S is the listener that supplies the
 * CallbackManager, FirebaseAuth and GoogleApiClient this class uses.
 */
public class SignUpSignInVM<T extends SignUpSignInVM.ViewInterface, S extends LoginSignUpListener>
        extends AuthFragmentVM<T>
        implements FacebookCallback<LoginResult>, OnCompleteListener<AuthResult> {

    /**
     * These are the operations this view-model hands to the view. The two signInToFirbaseWith
     * overloads split the Facebook path (a prebuilt AuthCredential) from the Google path (the raw
     * GoogleSignInAccount).
     */
    public interface ViewInterface<Z extends SignUpSignInVM> extends AuthFragmentVM.ViewInterface<Z> {
        /**
         * In the shown code, signUp is true only when no database record existed for the uid.
         */
        void createFirebaseUser(User user, boolean signUp);

        void signInToFirbaseWith(FirebaseAuth firebaseAuth, AuthCredential authCredential);

        void startGoogleSignInActivity(GoogleApiClient googleApiClient);

        void signInToFirbaseWith(FirebaseAuth firebaseAuth, GoogleSignInAccount acct);

        void showLoginScreen();

        void startHomeActivity();

        void skip();

        void logoutFromGoogle(GoogleApiClient mGoogleApiClient);
    }

    /**
     * It is null before init and after clearDown, and both Facebook start methods return early
     * while it is null.
     */
    protected Activity actContext;

    /**
     * It collects profile fields from Facebook or Google before createUser adds email, uid,
     * favourites and login method. After a generic sign-in error it is replaced by a new User so
     * that stale fields don't carry over.
     */
    protected User user = new User();
    /**
     * Both start methods set it before their null checks, so it changes even when the call then
     * returns without starting a login.
     */
    public String loginMethod = null;

    public User getUser() {
        return user;
    }

    protected S listener;

    /**
     * The listener must be non-null here because it is dereferenced at once. onSuccess, onCancel
     * and onError only receive Facebook results after this registration.
     */
    public void init(Activity context, final S listener) {
        this.actContext = context;
        this.listener = listener;

        LoginManager.getInstance().registerCallback(listener.getCallbackManager(), this);
        ((SignUpSignInVM.ViewInterface) getView()).bindData(this);
    }

    /**
     * It returns null before init and after clearDown, because both read the listener field.
     */
    public CallbackManager getCallbackManager() {
        if (listener != null) {
            return listener.getCallbackManager();
        } else {
            return null;
        }
    }

    /**
     * It asks for the public_profile and email read permissions. The loading indicator shown here
     * is hidden by onCancel or onError, or later on the Firebase path.
     */
    public void loginWithFacebook() {

        Log.d("loginWithFacebook");

        loginMethod = "facebook";

        if (actContext == null) {
            return;
        }

        ((SignUpSignInVM.ViewInterface) getView()).showLoading();

        List<String> permissions = new ArrayList<String>();
        permissions.addAll(Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().logInWithReadPermissions(actContext, permissions);
    }

    /**
     * It behaves the same as loginWithFacebook: same loginMethod, same guard, same permissions.
     */
    public void signInWithFacebook() {

        Log.d("signInWithFacebook");

        loginMethod = "facebook";

        if (actContext == null) {
            return;
        }

        ((SignUpSignInVM.ViewInterface) getView()).showLoading();

        List<String> permissions = new ArrayList<String>();
        permissions.addAll(Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().logInWithReadPermissions(actContext, permissions);
    }

    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // Facebook Login
    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *

    @Override
    public void onSuccess(LoginResult loginResult) {

        Log.d("facebook:onSuccess:" + loginResult);

        // loginResult is only logged. The next step reads AccessToken.getCurrentAccessToken()
        // itself, both for the Graph request and for the Firebase credential.
        retrieveFBUserInfoAndSignInFirebase();
    }

    @Override
    public void onCancel() {

        // A cancel only hides loading. Any fields already in user stay as they were.
        Log.d("facebook:onCancel");

        ((SignUpSignInVM.ViewInterface) getView()).hideLoading();
    }

    @Override
    public void onError(FacebookException error) {

        // The dialog is chosen by matching text in the message: "errorCode: 100" shows the generic
        // message, the different-user text shows a titled dialog, and anything else shows the raw
        // message.
        Log.d("facebook:onError:" + error.getMessage());

        // Setup variables
        Context context = ((SignUpSignInVM.ViewInterface) getView()).getContext();

        // Display alert for different class of errors
        if (error.getMessage().contains("errorCode: 100")) {
            new AlertDialog.Builder(context)
                    .setCancelable(true)
                    .setMessage(context.getString(R.string.error_generic_msg))
                    .setPositiveButton(context.getString(R.string.dialog_ok), null)
                    .show();
        } else if (error.getMessage().contains("User logged in as different Facebook user.")) {
            // Someone already logged in into Facebook
            new AlertDialog.Builder(context)
                    .setCancelable(true)
                    .setTitle(context.getString(R.string.error))
                    .setMessage(context.getString(R.string.error_facebook_user_logged_in))
                    .setPositiveButton(context.getString(R.string.dialog_ok), null)
                    .show();
        } else {
            // Some other error
            new AlertDialog.Builder(context)
                    .setCancelable(true)
                    .setMessage(error.getMessage())
                    .setPositiveButton(context.getString(R.string.dialog_ok), null)
                    .show();
        }

        // Hide loading
        ((SignUpSignInVM.ViewInterface) getView()).hideLoading();
    }

    /**
     * The Facebook token string is wrapped in a Firebase credential. The view is asked to sign in
     * only while the listener is still set, so nothing happens after clearDown.
     */
    private void handleFacebookFirebaseSignIn(AccessToken token) {

        if (token == null) {
            return;
        }

        Log.d("handleFacebookFirebaseSignIn:" + token);

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        if (listener != null) {
            ((SignUpSignInVM.ViewInterface) getView()).showLoading();
            ((SignUpSignInVM.ViewInterface) getView()).signInToFirbaseWith(listener.getFirebaseAuth(), credential);
        }
    }

    /**
     * The Graph request runs asynchronously, and its callback always continues to the Firebase
     * sign-in, even when the object is null or parsing failed.
     */
    private void retrieveFBUserInfoAndSignInFirebase() {

        ((SignUpSignInVM.ViewInterface) getView()).showLoading();

        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        Log.v("Get Facebook user info response: " + response.toString());

                        if (object != null) {
                            try {
                                // Gender is set to null when the field is absent, which clears an
                                // earlier value. The other fields are only written when present,
                                // so earlier values survive.
                                user.setGender(object.has("gender") ? object.getString("gender") : null);
                                if (object.has("id")) {
                                    user.setFbId(object.getString("id"));
                                }
                                if (object.has("first_name")) {
                                    user.setFirstName(object.getString("first_name"));
                                }
                                if (object.has("last_name")) {
                                    user.setLastName(object.getString("last_name"));
                                }
                            } catch (JSONException e) {
                                // A JSONException stops copying the remaining fields, but the
                                // sign-in at the end of the callback still runs.
                                e.printStackTrace();
                            }
                        }

                        handleFacebookFirebaseSignIn(AccessToken.getCurrentAccessToken());
                    }
                });
        Bundle parameters = new Bundle();
        // The email is requested here but not copied. The user's email is taken later from the
        // FirebaseUser in createUser.
        parameters.putString("fields", "id,last_name,first_name,email,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // Google Login
    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *

    public void loginWithGoogle() {

        Log.d("loginWithGoogle");

        loginMethod = "google";

        // With no Google client (listener cleared, or the listener returns null), the method
        // returns before any loading is shown, although loginMethod has already changed.
        GoogleApiClient mGoogleApiClient = listener != null ? listener.getGoogleApiClient() : null;
        if (mGoogleApiClient == null) {
            return;
        }

        ((SignUpSignInVM.ViewInterface) getView()).showLoading();

        ((SignUpSignInVM.ViewInterface) getView()).startGoogleSignInActivity(mGoogleApiClient);
    }

    /**
     * It behaves the same as loginWithGoogle.
     */
    public void signInWithGoogle() {

        Log.d("signInWithGoogle");

        loginMethod = "google";

        GoogleApiClient mGoogleApiClient = listener != null ? listener.getGoogleApiClient() : null;
        if (mGoogleApiClient == null) {
            return;
        }

        ((SignUpSignInVM.ViewInterface) getView()).showLoading();

        ((SignUpSignInVM.ViewInterface) getView()).startGoogleSignInActivity(mGoogleApiClient);
    }

    /**
     * The success flag alone decides the branch, and acct is only used on the success path.
     */
    public void onGoogleSignInResult(Boolean success, GoogleSignInAccount acct) {

        if (success) {
            handleGoogleSignInSuccess(acct);
        } else {
            handleGoogleSignInFailure();
        }
    }

    /**
     * Loading is hidden before the dialog, so the screen is usable again behind it.
     */
    protected void handleGoogleSignInFailure() {
        Log.w("Google Sign In Failed");

        ((SignUpSignInVM.ViewInterface) getView()).hideLoading();

        Context context = ((SignUpSignInVM.ViewInterface) getView()).getContext();

        new AlertDialog.Builder(context)
                .setCancelable(true)
                .setMessage(context.getString(R.string.error_signing_in_with_google))
                .setPositiveButton(context.getString(R.string.dialog_ok), null)
                .show();
    }

    /**
     * Loading started by the Google start method is left visible here; it ends on the Firebase
     * path.
     */
    protected void handleGoogleSignInSuccess(GoogleSignInAccount acct) {

        Log.w("Google Sign In Success");

        if (listener == null) {
            return;
        }

        // Only non-empty names are copied, so a blank given or family name does not overwrite a
        // value already in user. A null acct is still passed to the view.
        if (acct != null) {
            if (acct.getGivenName() != null && !acct.getGivenName().isEmpty()) {
                user.setFirstName(acct.getGivenName());
            }
            if (acct.getFamilyName() != null && !acct.getFamilyName().isEmpty()) {
                user.setLastName(acct.getFamilyName());
            }
        }

        ((SignUpSignInVM.ViewInterface) getView()).signInToFirbaseWith(listener.getFirebaseAuth(), acct);
    }

    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // Firebase Auth
    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *

    @Override
    public void onComplete(Task<AuthResult> task) {

        // A cleared listener is treated the same as a failed task. Each step is wrapped so that a
        // missing view does not throw out of the callback.
        if (listener == null || !task.isSuccessful()) {
            try {
                ((SignUpSignInVM.ViewInterface) getView()).hideLoading();
            } catch (Exception e) {
                /* Ignored */
            }

            try {
                handleFirebaseSignInError(task.getException());
            } catch (Exception e) {
                /* Ignored */
            }
        } else {
            // The FirebaseUser from the result is passed on, but the next method looks up the
            // current user again through the application's mAuth.
            handleFirebaseSignInSuccess(task.getResult().getUser(), listener.getFirebaseAuth());
        }
    }

    /**
     * The application's mAuth current user decides the flow. If it is unavailable, home opens at
     * once. Otherwise the database record for its uid decides between creating the user and
     * opening home with the stored one.
     */
    protected void handleFirebaseSignInSuccess(final FirebaseUser firebaseUser, final FirebaseAuth firebaseAuth) {
        // Succeeded registration, lets retrieve the model associated to the signed in user and populate the following variables:
        // - User: A POJO of user in Firebase Realtime database
        ((SignUpSignInVM.ViewInterface) getView()).showLoading();

        Log.d("signInWithCredential:success");

        final RadioAppMainApplication radioApp = RadioAppMainApplication.getInstance();

        try {
            // If any link from the view to the uid is missing, the database read is skipped
            // entirely and the home screen is requested directly.
            if(getView() == null || radioApp == null || radioApp.mAuth == null || radioApp.mAuth.getCurrentUser() == null ||
                    radioApp.mAuth.getCurrentUser().getUid() == null){
                ((ViewInterface)getView()).startHomeActivity();
                hideLoading();
                return;
        }

        if (radioApp != null && radioApp.mAuth != null && radioApp.mAuth.getCurrentUser() != null && radioApp.mAuth.getCurrentUser().getUid() != null) {
            // removeListener is called only in the existing-record branch below. The other
            // branches leave this listener with FirebaseDatabaseManager.
            FirebaseDatabaseManager.getInstance().readUser(radioApp.mAuth.getCurrentUser().getUid(), new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try{
                        User userFromDB = dataSnapshot.getValue(User.class);

                        // If the application's user signed in by email and the current Firebase
                        // user is unverified, the callback stops here. No home screen is opened
                        // and loading stays visible.
                        if (radioApp.getUser_2() != null && radioApp.getUser_2().getLoginMethod() != null && radioApp.getUser_2().getLoginMethod().equals("email") && !radioApp.mAuth.getCurrentUser().isEmailVerified()) {
                            return;
                        }

                        // With no stored record, the shared user is completed and passed with
                        // signUp true. Home is not started in this branch.
                        if (userFromDB == null) {
                            createUser(radioApp.mAuth.getCurrentUser());

                            radioApp.setUser(user);
                            ((SignUpSignInVM.ViewInterface) getView()).createFirebaseUser(user, true);
                            hideLoading();
                        } else {
                            // The stored record replaces the application's user and is passed with
                            // signUp false before home opens.
                            radioApp.setUser(userFromDB);
                            ((SignUpSignInVM.ViewInterface) getView()).createFirebaseUser(userFromDB, false);

                            FirebaseDatabaseManager.getInstance().removeListener(radioApp.mAuth.getCurrentUser().getUid(), this);

                            ((SignUpSignInVM.ViewInterface) getView()).startHomeActivity();
                            hideLoading();
                        }
                    } catch (Exception e) {
                        // Any exception is logged and swallowed, so loading may stay visible.
                        Log.e(e.getStackTrace());
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Loading is always hidden here. Home opens only when the view and uid exist
                    // and the user is not an unverified email sign-in, the same gate as in
                    // onDataChange.
                    hideLoading();

                    if(SignUpSignInVM.this != null && SignUpSignInVM.this.getView() != null
                            && radioApp != null && radioApp.mAuth != null && radioApp.mAuth.getCurrentUser() != null && radioApp.mAuth.getCurrentUser().getUid() != null
                            && (radioApp.getUser_2() == null || "email".equals(radioApp.getUser_2().getLoginMethod()) == false || (radioApp.mAuth.getCurrentUser().isEmailVerified()))){

                                if (getView() != null) {
                                    ((ViewInterface) getView()).startHomeActivity();
                                }
                    }
                }
            });
        } else {
                try {
                    createUser(radioApp.mAuth.getCurrentUser());
                    radioApp.setUser(user);
                    ((SignUpSignInVM.ViewInterface) getView()).createFirebaseUser(user, false);
                    radioApp.writeUser(false);

                    if (!radioApp.getUser_2().getLoginMethod().equals("email") || radioApp.mAuth.getCurrentUser().isEmailVerified()) {
                        ((ViewInterface)getView()).startHomeActivity();
                    }

                    hideLoading();
                } catch (Exception e) {
                 /* Ignored */
            }
        }
        } catch (Exception e) {
            Log.e(e.getStackTrace());
        }
    }

    /**
     * The call is wrapped so that a missing view after clearDown is ignored rather than thrown.
     */
    protected void hideLoading() {

        try {
            ((SignUpSignInVM.ViewInterface) getView()).hideLoading();
        } catch (Exception e) {
            /* Ignored */
        }
    }

    /**
     * A null firebaseUser leaves user untouched. Otherwise email, uid, favourites and login method
     * are written into the shared user.
     */
    protected void createUser(FirebaseUser firebaseUser) {

        if (firebaseUser == null) {
            return;
        }

        user.setEmail(firebaseUser.getEmail());

        try{
            // The uid comes from the application's mAuth rather than the parameter. An exception
            // here also skips both favourite copies, but the provider scan below still runs.
            user.setUid(RadioAppMainApplication.getInstance().mAuth.getCurrentUser().getUid());

            // Copy the locally stored favourite stations to the user when there are any
            if(!RadioAppMainApplication.getInstance().infoManager.getFavouriteStationNames().isEmpty()){
                user.setFavouriteStations(RadioAppMainApplication.getInstance().infoManager.getFavouriteStationNames());
            }

            if(!RadioAppMainApplication.getInstance().infoManager.getFavouriteStationIds().isEmpty()){
                user.setFavouriteStationIds(RadioAppMainApplication.getInstance().infoManager.getFavouriteStationIds());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }


        String providerName = null;
        // The first provider whose id contains "facebook" or "google" wins. For example, ids
        // ["google.com", "facebook.com"] give "google", and ids ["password"] leave providerName
        // null.
        for (UserInfo profile : firebaseUser.getProviderData()) {
            String providerId = profile.getProviderId();

            if (providerId.contains("facebook")) {
                providerName = "facebook";
                break;
            }

            if (providerId.contains("google")) {
                providerName = "google";
                break;
            }
        }
        // A null providerName, meaning no social provider was found, is recorded as "email".
        user.setLoginMethod(providerName == null ? "email" : providerName);

        // For social logins the newsletter value is set to null, while email users keep theirs.
        if (user.getLoginMethod().equals("google") || user.getLoginMethod().equals("facebook")) {
            user.setNewsletter(null);
        }
    }

    /**
     * It maps Firebase error codes to a reaction. Account collisions open the login screen with no
     * dialog, an unknown user and a wrong password each get a titled dialog, and everything else
     * falls through to the raw message.
     */
    protected void handleFirebaseSignInError(Exception e) {

        Log.w("signInWithCredential:failure", e);

        Context context = ((SignUpSignInVM.ViewInterface) getView()).getContext();

        try {
            // Set title and message depending on the error
            if ((e instanceof FirebaseAuthUserCollisionException) && ("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL".equals(((FirebaseAuthUserCollisionException) e).getErrorCode()) || "ERROR_EMAIL_ALREADY_IN_USE".equals(((FirebaseAuthUserCollisionException) e).getErrorCode()))) {
                // Only this collision branch depends on the listener. It returns without showing a
                // dialog or logging out.
                try {
                    if (listener != null) {
                        ((SignUpSignInVM.ViewInterface) getView()).showLoginScreen();
                    }
                } catch (Exception e2) {
                    /* Ignored */
                }
                return;
            } else if ((e instanceof FirebaseAuthInvalidUserException) && ("ERROR_USER_NOT_FOUND".equals(((FirebaseAuthInvalidUserException) e).getErrorCode()))) {
                new AlertDialog.Builder(context)
                        .setCancelable(true)
                        .setTitle(context.getString(R.string.error_sending_email_title))
                        .setMessage(context.getString(R.string.error_sending_email))
                        .setPositiveButton(context.getString(R.string.dialog_ok), null)
                        .show();
                // Returning here skips the provider logouts and the user reset below.
                return;
            } else if ((e instanceof FirebaseAuthInvalidCredentialsException) && ("ERROR_WRONG_PASSWORD".equals(((FirebaseAuthInvalidCredentialsException) e).getErrorCode()))) {
                new AlertDialog.Builder(context)
                        .setCancelable(true)
                        .setTitle(context.getString(R.string.error_invalid_password_title))
                        .setMessage(context.getString(R.string.error_invalid_password))
                        .setPositiveButton(context.getString(R.string.dialog_ok), null)
                        .show();
                return;
            }
        } catch (Exception e2) {
            // Falls back to the generic error below
        }

        // The generic path shows the raw message, logs out of Facebook, resets user and logs out
        // of Google when a listener remains. A failure in any step skips the steps after it.
        try {
            new AlertDialog.Builder(context)
                    .setCancelable(true)
                    .setMessage(e.getMessage())
                    .setPositiveButton(context.getString(R.string.dialog_ok), null)
                    .show();

            // Logout Facebook and Google
            LoginManager.getInstance().logOut();
            // The reset happens before the Google logout, so profile fields from the failed
            // attempt are gone even if that logout throws.
            user = new User();
            if (listener != null) {
                ((SignUpSignInVM.ViewInterface) getView()).logoutFromGoogle(listener.getGoogleApiClient());
            }
        } catch (Exception e2) {
                /* Ignored */
        }
    }

    @Override
    public void clearDown() {

        // Once these are null, Facebook start methods return early, Google start methods find no
        // client, and onComplete takes its failure branch.
        actContext = null;
        listener = null;

        super.clearDown();
    }

}
