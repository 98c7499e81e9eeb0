/*
 * Turns a failed task into an error result for the waiting callback. Every mode builds an
 * AuthResult that holds only the exception, with its first two arguments null. Mode 0 also writes
 * a log line before reporting.
 */
package auth4;

import app.auth.AuthError;
import app.auth.AuthResult;
import com.google.android.gms.tasks.OnFailureListener;
import app.kotlin.LogShortcutsKt;

public final class AuthFailureListener implements OnFailureListener {

    // 0: anonymous login/sign-up failure, which is also logged
    public final int mode;
    /**
     * Read on every failure, so a null callback would throw inside onFailure instead of reporting
     * the error.
     */
    public final AuthError callback;

    public AuthFailureListener(AuthError authError, int i) {
        this.mode = i;
        this.callback = authError;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.mode) {
            case 0:
                AuthError authError = this.callback;
                LogShortcutsKt.logError(FirebaseLoginManager.INSTANCE, "Firebase login/sign up anonymous failed");
                authError.onResult(new AuthResult(null, null, e));
                return;
            default:
                AuthError authError2 = this.callback;
                authError2.onResult(new AuthResult(null, null, e));
                return;
        }
    }

}
