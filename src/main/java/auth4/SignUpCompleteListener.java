/*
 * Serves two completion paths, chosen by which constructor ran. The User constructor fixes mode 1,
 * which sends the task to handleSignInResult as a sign-up. The FirebaseUser constructor fixes mode
 * 0, which ignores the task and reports the email-verification status as a Pair whose second
 * element is null.
 */
package auth4;

import app.auth.AuthError;
import app.auth.AuthResult;
import app.database.User;
import au.com.quavovan.model.login.LoginResultDispatcher;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import kotlin.Pair;

public final class SignUpCompleteListener implements OnCompleteListener {

    // 0: reports the signed-in user's flag, otherwise: finishes a sign-up task
    public final int mode;
    /**
     * Typed as Object because it holds a User in mode 1 and a FirebaseUser in mode 0. Mode 0 casts
     * it back.
     */
    public final Object user;
    public final AuthError callback;

    public SignUpCompleteListener(User user, AuthError authError) {
        this.mode = 1;
        this.user = user;
        this.callback = authError;
    }

    @Override // ba.OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.mode) {
            case 0:
                FirebaseUser userData = (FirebaseUser) this.user;
                FirebaseLoginManager firebaseLoginManager = FirebaseLoginManager.INSTANCE;
                // Taken from the stored user when the task completes, not from the task's own
                // result.
                Boolean result = userData.isEmailVerified();
                this.callback.onResult(new Pair<>(result, null));
                return;
            default:
                FirebaseLoginManager.INSTANCE.handleSignInResult(task, this.callback, AuthResult.AuthResultType.SIGNED_UP);
                return;
        }
    }

    public SignUpCompleteListener(FirebaseUser userData, LoginResultDispatcher loginResultDispatcher) {
        this.mode = 0;
        this.callback = loginResultDispatcher;
        this.user = userData;
    }

}
