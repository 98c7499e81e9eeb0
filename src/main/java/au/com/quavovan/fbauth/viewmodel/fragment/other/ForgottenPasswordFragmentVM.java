/*
 * Drives the forgotten-password screen. init stores the listener, re-runs validate whenever the
 * email field changes and binds the view to this object. validate flags invalid addresses and
 * tells the view whether the send button is usable. sendEmail shows loading and hands the
 * listener's FirebaseAuth and the email to the view, which sends the reset. The class also serves
 * as the completion listener for that send, hiding loading and showing a success or error dialog.
 * init must run before sendEmail, which otherwise does nothing.
 */
package au.com.quavovan.fbauth.viewmodel.fragment.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import au.com.quavovan.R;
import au.com.quavovan.fbauth.viewmodel.AuthFragmentVM;
import au.com.quavovan.fbauth.viewmodel.fragment.LoginSignUpListener;
import au.com.quavovan.util.EmailValidator;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.renvolia.framework.utils.Log;

public class ForgottenPasswordFragmentVM extends AuthFragmentVM<ForgottenPasswordFragmentVM.ViewInterface> implements OnCompleteListener<Void> {

    // ---------- VARS ----------

    private LoginSignUpListener listener;

    // ---------- INTERFACES ----------

    public interface ViewInterface extends AuthFragmentVM.ViewInterface<ForgottenPasswordFragmentVM> {
        void close();

        void sendPasswordResetEmail(FirebaseAuth auth, String email);

        void hideKeyboard();

        void showButtonEnabled(final boolean show);
    }

    // ---------- CONSTRUCTORS ----------

    public void init(LoginSignUpListener listener) {
        this.listener = listener;

        // Fires whenever email is set, so the error flag and the button follow each edit.
        email.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                validate();
            }
        });

        getView().bindData(this);
    }

    // ---------- DATA BINDING ----------

    public ObservableField<String> email = new ObservableField<>();

    public ObservableField<Boolean> emailErrorEnabled = new ObservableField<>();

    public ObservableField<Boolean> resetEnabled = new ObservableField<>();

    // ---------- METHODS ----------

    public void validate() {
        EmailValidator emailValidator = new EmailValidator();
        // Null and empty are tested first, so EmailValidator only ever sees a non-empty string.
        if (email.get() == null || email.get().length() == 0 || !emailValidator.validate(email.get())) {
            emailErrorEnabled.set(true);

            // The button is switched through the view in both branches rather than only through
            // the bound flags.
            getView().showButtonEnabled(false);
        } else {
            emailErrorEnabled.set(false);
            resetEnabled.set(true);

            getView().showButtonEnabled(true);
        }
    }


    public void close() {
        getView().close();
    }

    public void sendEmail() {
        // A missing listener means init has not run or clearDown already has; in that case nothing
        // is shown or sent.
        if (listener == null)
            return;

        Log.d("Sending password reset email...");

        getView().showLoading();
        // The address is sent as typed and is not re-validated here.
        getView().sendPasswordResetEmail(listener.getFirebaseAuth(), email.get());
        getView().hideKeyboard();
    }

    @Override
    public void clearDown() {
        // The listener is dropped before the base class hides loading and detaches the view.
        listener = null;
        super.clearDown();
    }

    // ---------- CALLBACKS ----------

    @Override
    public void onComplete(Task<Void> task) {
        // Loading is hidden before either dialog, and the view's context is read for both, so the
        // view must still be attached when the task finishes.
        getView().hideLoading();
        Context ctx = getView().getContext();

        if (task.isSuccessful()) {
            Log.d("Email sent.");
            new AlertDialog.Builder(ctx)
                    .setCancelable(true)
                    .setMessage(ctx.getString(R.string.email_sent))
                    .setPositiveButton(ctx.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The view may be gone by the time OK is tapped, so any failure while
                            // closing is ignored.
                            try {
                                close();
                            } catch (Exception e) {
                            }
                        }
                    })
                    .show();
        } else {
            Log.d("Error sending password reset email");
            // With a null button listener, OK just dismisses the dialog.
            new AlertDialog.Builder(ctx)
                    .setCancelable(true)
                    .setTitle(ctx.getString(R.string.error_sending_email_title))
                    .setMessage(ctx.getString(R.string.error_sending_email)).setPositiveButton(ctx.getString(R.string.dialog_ok), null).show();
        }
    }
}
