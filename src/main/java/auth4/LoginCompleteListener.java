/*
 * Routes a finished task by its mode. Modes 0 and 1 hand it to
 * FirebaseLoginManager.handleSignInResult, tagged as a login or a sign-up. Any other mode passes
 * the stored source, the callback and the task to UserManager.onUserDeleted.
 */
package auth4;

import account.UserManager;
import app.auth.AuthError;
import app.auth.AuthResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LoginCompleteListener implements OnCompleteListener {

    // 0: login task, 1: sign-up task, otherwise: delegates to the user manager
    public final int mode;
    /**
     * Only the default mode reads this value, casting it to UserManager. In modes 0 and 1 it may
     * hold anything. In the default mode, any other type throws ClassCastException.
     */
    public final Object source;
    public final AuthError callback;

    public LoginCompleteListener(Object obj, AuthError authError, int i) {
        this.mode = i;
        this.source = obj;
        this.callback = authError;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.mode) {
            case 0:
                AuthError authError = this.callback;
                FirebaseLoginManager.INSTANCE.handleSignInResult(task, authError, AuthResult.AuthResultType.LOGGED_IN);
                return;
            case 1:
                AuthError authError2 = this.callback;
                FirebaseLoginManager.INSTANCE.handleSignInResult(task, authError2, AuthResult.AuthResultType.SIGNED_UP);
                return;
            default:
                UserManager.onUserDeleted((UserManager) this.source, this.callback, task);
                return;
        }
    }

}
