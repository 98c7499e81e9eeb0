/*
 * Runs the sign-up and login screens. On creation it builds a Facebook callback manager, a Google
 * sign-in client and a Firebase auth handle, then pushes the sign-up fragment. Fragments reach
 * those clients through the getters and drive navigation through the listener callbacks; each
 * callback pushes a fragment onto the back stack and records its class in currentFragment. On
 * resume, a reloaded user with a verified email is sent to HomeActivity unless a settings flag
 * marks entry from settings or in-app. The guest path and the back key branch on persisted
 * settings counters and flags and on a remote mandatory-login value.
 */
package au.com.quavovan.fbauth.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.HomeActivity;
import au.com.quavovan.databinding.PageLoginsignupBinding;
import au.com.quavovan.fbauth.controller.fragment.other.ForgottenPasswordFragment;
import au.com.quavovan.fbauth.controller.fragment.signupsignin.ActivateAccountFragment;
import au.com.quavovan.fbauth.controller.fragment.signupsignin.LoginFragment;
import au.com.quavovan.fbauth.controller.fragment.signupsignin.SignUpFragment;
import au.com.quavovan.fbauth.controller.fragment.signupsignin.email.EmailSignUpFragment;
import au.com.quavovan.fbauth.viewmodel.activity.LoginSignUpActivityVM;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.ActivateAccountFragmentVM;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.renvolia.framework.controller.activity.AimFragmentActivity;
import com.renvolia.framework.utils.AIMFragmentTransaction;
import com.renvolia.framework.utils.Log;

/**
 * Serves as the view for LoginSignUpActivityVM and as the listener for the login, sign-up, email
 * sign-up and activation view models, so all navigation requests from those screens land here.
 */
public class LoginSignUpActivity extends AimFragmentActivity implements LoginSignUpActivityVM.ViewInterface,
        GoogleApiClient.OnConnectionFailedListener, LoginFragmentVM.LoginListener, SignUpFragmentVM.SignUpListener, EmailSignUpFragmentVM.EmailSignUpListener,
        ActivateAccountFragmentVM.LoginListener{

    private static final String TAG = LoginSignUpActivity.class.getSimpleName();
    /**
     * Holds the address passed to showEmailSignIn, assigned before EmailSignUpFragment is pushed.
     */
    public String email;
    /**
     * Root view of the binding, used in onResume to post the verification check; it is null until
     * onCreate sets it, and a null view skips that check.
     */
    private View view;
    private PageLoginsignupBinding binding;
    private CallbackManager mCallbackManager;
    private GoogleApiClient mGoogleApiClient;
    private FirebaseAuth mAuth;
    private RadioAppMainApplication radioApp;
    /**
     * Class of the last fragment pushed by a show method, kept apart from the inherited
     * mCurrentFragment instance; it stays null until a show method runs, because the initial
     * SignUpFragment push in onCreate does not set it.
     */
    private Class<?> currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        radioApp = RadioAppMainApplication.getInstance();


        // Only the presence of the "login_still_open" key is tested, not its value; any stored
        // value closes the activity.
        if(radioApp.settings.contains("login_still_open")){
            Log.d("LoginSignUpActivity : onCreate");
            finish();
        }

        binding = DataBindingUtil.setContentView(this, R.layout.page_loginsignup);
        LoginSignUpActivityVM vm = new LoginSignUpActivityVM();
        view = binding.getRoot();
        vm.setView(this);

        mCallbackManager = CallbackManager.Factory.create();

        // Asks Google sign-in for the email and for an ID token issued for the web_client_id
        // string resource.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.web_client_id))
                .build();
        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle and sends unresolved connection failures to onConnectionFailed below.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        mAuth = FirebaseAuth.getInstance();

        // First screen shown, pushed onto the back stack like every later fragment.
        new AIMFragmentTransaction.Builder(SignUpFragment.class, this)
                .setAddToBackStack(true)
                .build()
                .execute();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Repeats the onCreate check on every resume, so a key stored while the activity was in
        // the background also closes it.
        if(radioApp.settings.contains("login_still_open")){
            Log.d("LoginSignUpActivity : onResume");
            finish();
        }

        // Only an already signed-in user is reloaded; the reload refreshes the verified-email
        // state, so a user who verified elsewhere gets through on returning here.
        if (mAuth != null && mAuth.getCurrentUser() != null) {
            // reload() refreshes the user asynchronously. The posted check runs once the reload
            // completes and reads the current user again rather than using a captured one.
            mAuth.getCurrentUser().reload().addOnCompleteListener(this, reloadTask -> {

            if (view != null) {
                // post queues the check on the view's message queue, so it runs on the UI thread
                // after pending layout work.
                view.post(() -> {
                    if (mAuth != null && mAuth.getCurrentUser() != null && mAuth.getCurrentUser().isEmailVerified()) {
                        RadioAppMainApplication radioApp = RadioAppMainApplication.getInstance();

                        // An absent key counts as false, so HomeActivity starts only when neither
                        // flag is stored as true; for example, with comingFromSettings true the
                        // activity just finishes and returns to its caller.
                        if ((!radioApp.settings.contains("comingFromSettings") || !radioApp.settings.getBoolean("comingFromSettings"))
                                && (!radioApp.settings.contains("comingFromInApp") || !radioApp.settings.getBoolean("comingFromInApp"))) {
                            Intent intent = new Intent(LoginSignUpActivity.this, HomeActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                });
            }
            });
        }
    }

    /**
     * No view-model fields are bound into this activity.
     */
    @Override
    public void bindData(LoginSignUpActivityVM vm) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Reached through the auto-managed Google client when a connection error cannot be
        // resolved; the cancelable dialog's OK button only dismisses it.
        Log.d("onConnectionFailed:" + connectionResult);
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage("Google Play Services error.")
                .setPositiveButton(getString(R.string.dialog_ok), null)
                .show();
    }

    /**
     * Fragments and view models share these single instances; onActivityResult forwards results to
     * this same callback manager.
     */
    @Override
    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }

    @Override
    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    @Override
    public FirebaseAuth getFirebaseAuth() {
        return mAuth;
    }

    @Override
    public void showEmailSignIn(String userEmail) {
        // Stored before the transaction runs, so the value is already set when the email fragment
        // is created.
        email = userEmail;

        new AIMFragmentTransaction.Builder(EmailSignUpFragment.class, this)
                .setAddToBackStack(true)
                .build()
                .execute();
        currentFragment = EmailSignUpFragment.class;
    }

    @Override
    public void showLogin() {
        new AIMFragmentTransaction.Builder(LoginFragment.class, this)
                .setAddToBackStack(true)
                .build()
                .execute();
        currentFragment = LoginFragment.class;
    }

    /**
     * Guest entry. When "welcome_from_more" is stored true the activity simply closes. Otherwise a
     * first guest visit seeds number_of_session to 0 only if the key is absent, while an existing
     * guest session increments its count. Then, for example, a count of 2 against a maximum of 5
     * shows the countdown dialog, while a count of 5 or a missing maximum shows the expiry dialog.
     */
    @Override
    public void guest() {
        RadioAppMainApplication parentApp = RadioAppMainApplication.getInstance();

        // The true default never applies, because the contains check has already established that
        // the key exists.
        if (parentApp.prefs.contains("welcome_from_more") && parentApp.prefs.getBoolean("welcome_from_more", true)) {
            finish();
        } else {

            if (!RadioAppMainApplication.getInstance().isGuestSession()) {
                if (!parentApp.settings.contains("number_of_session")) {
                    parentApp.settings.set("number_of_session", 0);
                    parentApp.settings.save();
                }
            } else {
                RadioAppMainApplication.getInstance().increaseGuestSessionCount();
            }

            // Both keys must be present; if either is missing the expiry dialog is chosen. The int
            // count is widened to long for the comparison.
            if (parentApp.settings.contains("number_of_session")
                    && parentApp.settings.contains("remoteConfigNumberOfSessionMax") && parentApp.settings.getInt("number_of_session") < parentApp.settings.getLong("remoteConfigNumberOfSessionMax")) {
                showGuestDialog();
            } else {
                showFinalGuestDialog();
            }
        }

    }

    /**
     * Missing title and message keys are filled with the bundled strings before being read, so
     * both getString calls find a value. The OK handler is empty, so the dialog only dismisses and
     * the activity stays open.
     */
    private void showFinalGuestDialog() {
        RadioAppMainApplication parentApp = RadioAppMainApplication.getInstance();

        if (!parentApp.settings.contains("remoteConfigGuestExpiryTitleValue")) {
            parentApp.settings.set("remoteConfigGuestExpiryTitleValue", getString(R.string.guest_session_finished_title_value));
        }

        if (!parentApp.settings.contains("remoteConfigGuestExpiryMsgValue")) {
            parentApp.settings.set("remoteConfigGuestExpiryMsgValue", getString(R.string.guest_session_finished_msg_value));
        }

        String guestExpiredTitle;
        String guestExpiredMsg;
        guestExpiredTitle = parentApp.settings.getString("remoteConfigGuestExpiryTitleValue");
        guestExpiredMsg = parentApp.settings.getString("remoteConfigGuestExpiryMsgValue");

        new AlertDialog.Builder(this)
                .setTitle(guestExpiredTitle)
                .setMessage(guestExpiredMsg)
                .setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> {
                })
                .show();
    }

    /**
     * Shows the countdown dialog only for a guest session; otherwise the method shows nothing.
     */
    private void showGuestDialog() {
        RadioAppMainApplication radioApp = RadioAppMainApplication.getInstance();
        if (radioApp.isGuestSession()) {

            // fall back to the bundled strings when the config has no values
            String guestDialogTitle = radioApp.config.hasValue("misc", "guestDialogTitle") ? radioApp.config.getValue("misc", "guestDialogTitle") : getString(R.string.guest_dialog_title);
            String guestDialogMsg = radioApp.config.hasValue("misc", "guestDialogMsg") ? radioApp.config.getValue("misc", "guestDialogMsg") : getString(R.string.guest_dialog_msg);

            // Remaining sessions are the maximum minus the count while the count is below the
            // maximum, otherwise 0. For example, a maximum of 7 and a count of 4 give 3.
            long finishDurationDays = 0;
            if (radioApp.settings.contains("number_of_session") && radioApp.settings.contains("remoteConfigNumberOfSessionMax") && radioApp.settings.getInt("number_of_session") < radioApp.settings.getLong("remoteConfigNumberOfSessionMax")) {
                finishDurationDays = radioApp.settings.getLong("remoteConfigNumberOfSessionMax") - radioApp.settings.getInt("number_of_session");
            }

            // The message is a format string taking the number and then a plural suffix: 3 yields
            // "s" and 1 yields an empty suffix.
            guestDialogMsg = String.format(guestDialogMsg, finishDurationDays, (finishDurationDays == 1 ? "" : "s"));

            new AlertDialog.Builder(this)
                    .setTitle(guestDialogTitle)
                    .setMessage(guestDialogMsg)
                    .setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> {

                        // Same entry-flag rule as in onResume: HomeActivity starts only when
                        // neither flag is true, and the activity finishes either way.
                        if ((!radioApp.settings.contains("comingFromSettings") || !radioApp.settings.getBoolean("comingFromSettings"))
                                && (!radioApp.settings.contains("comingFromInApp") || !radioApp.settings.getBoolean("comingFromInApp"))) {
                            Intent intent = new Intent(LoginSignUpActivity.this, HomeActivity.class);
                            startActivity(intent);
                        }

                        finish();
                    }).show();
        }
    }

    @Override
    public void showActivateAccount() {
        // Like the other show methods, this pushes onto the back stack and records the class that
        // onKeyDown checks.
        new AIMFragmentTransaction.Builder(ActivateAccountFragment.class, this)
                .setAddToBackStack(true)
                .build()
                .execute();
        currentFragment = ActivateAccountFragment.class;
    }

    @Override
    public void showForgottenPassword() {
        new AIMFragmentTransaction.Builder(ForgottenPasswordFragment.class, this)
                .setAddToBackStack(true)
                .build()
                .execute();
        currentFragment = ForgottenPasswordFragment.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback manager delivers Facebook login results to the callbacks registered against
        // it.
        super.onActivityResult(requestCode, resultCode, data);

        if (mCallbackManager.onActivityResult(requestCode, resultCode, data)) {
        }
    }

    @Override
    public void login() {
        // The login callback reuses showLogin, so currentFragment is updated the same way.
        showLogin();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as handled, and other keys go to the superclass. The checks run
        // in order: email sign-up screen, sign-up tooltip, entry flags, login screen, then a
        // remote-config decision.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (mCurrentFragment != null && mCurrentFragment instanceof EmailSignUpFragment) {
                    // A visible tooltip is handled by showInfo instead of navigating; otherwise
                    // back from email sign-up returns to the sign-up screen.
                    if (((EmailSignUpFragment) mCurrentFragment).isTooltipVisible()) {
                        ((EmailSignUpFragment) mCurrentFragment).showInfo();
                    } else {
                        new AIMFragmentTransaction.Builder(SignUpFragment.class, this)
                                .setAddToBackStack(true)
                                .build()
                                .execute();
                    }
                } else {
                    RadioAppMainApplication radioApp = RadioAppMainApplication.getInstance();
                    //back key pressed
                    if (mCurrentFragment != null && mCurrentFragment instanceof SignUpFragment && ((SignUpFragment) mCurrentFragment).isTooltipVisible()) {
                        ((SignUpFragment) mCurrentFragment).showInfo();
                    } else if ((radioApp.settings.contains("comingFromSettings") && radioApp.settings.getBoolean("comingFromSettings"))
                            || (radioApp.settings.contains("comingFromInApp") && radioApp.settings.getBoolean("comingFromInApp"))) {

                        // When the user came from settings or in-app, a stored true
                        // mandatory-login value asks for confirmation through the exit dialog;
                        // otherwise the activity just closes and returns to its caller.
                        if (radioApp.settings.contains("remoteConfigMandatoryLoginValue") && radioApp.settings.getBoolean("remoteConfigMandatoryLoginValue")) {
                            showExitDialog();
                        } else {
                            finish();
                        }
                    } else {

                        // Back from the login screen returns to sign-up instead of leaving the
                        // activity.
                        if (currentFragment != null && currentFragment.equals(LoginFragment.class)) {
                            new AIMFragmentTransaction.Builder(SignUpFragment.class, this)
                                    .setAddToBackStack(true)
                                    .build()
                                    .execute();
                            currentFragment = SignUpFragment.class;
                        } else {
                            boolean mandatoryLogin = radioApp.firebaseRemoteConfig.getBoolean(getString(R.string.mandatory_login));
                            // create task to fetch new config and activate it once fetched
                            long cacheExpiration = radioApp.config.hasValue("remote", "cacheExpirationSecs") ? Integer.valueOf(radioApp.config.getValue("remote", "cacheExpirationSecs")) : 0;
                            // if in developer mode cacheExpiration is set to 0 so each fetch will retrieve values from the server
                            cacheExpiration = radioApp.firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : cacheExpiration;
                            // The listener is bound to this activity. Fetched values are activated
                            // only on success, but the flag is read either way, so after a failed
                            // fetch the previously activated or default value decides.
                            radioApp.firebaseRemoteConfig.fetch(cacheExpiration)
                                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                radioApp.firebaseRemoteConfig.activateFetched();
                                            }

                                            boolean mandatoryLogin = radioApp.firebaseRemoteConfig.getBoolean(getString(R.string.mandatory_login));

                                            // When login is mandatory, the app's launch intent is
                                            // started with CLEAR_TOP and an "Exit" extra, this
                                            // activity finishes, and the process ends; otherwise
                                            // the user goes to HomeActivity.
                                            if (mandatoryLogin) {
                                                Intent i = getPackageManager().
                                                        getLaunchIntentForPackage(getPackageName());
                                                // clear back stack
                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                i.putExtra("Exit", true);
                                                startActivity(i);
                                                finish();
                                                Runtime.getRuntime().exit(0);
                                            } else {
                                                Intent intent = new Intent(LoginSignUpActivity.this, HomeActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    });
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while handling back closes the activity, and back is still
                // reported as handled.
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a confirmation dialog themed with DialogBaseTheme; cancel only dismisses it.
     * Exceptions while building or showing it are swallowed, so the back press then has no visible
     * effect.
     */
    protected void showExitDialog() {

        try {
            ContextThemeWrapper mContextThemeWrapper = new ContextThemeWrapper(this, R.style.DialogBaseTheme);

            // Application exit dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(mContextThemeWrapper);
            builder.setTitle(getString(R.string.exit_title_text));
            builder.setMessage(getString(R.string.exit_message_text));
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.exit_exit_button_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // exit the application
                    radioApp.settings.set("exit_app_from_login", true);
                    // Saved before finish, so the "exit_app_from_login" flag is persisted by the
                    // time this activity closes.
                    radioApp.settings.save();
                    finish();
                }
            });

            builder.setNegativeButton(R.string.exit_cancel_button_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            builder.create().show();
        } catch (Exception ex) {
            // ignore exception
        }
    }
}
