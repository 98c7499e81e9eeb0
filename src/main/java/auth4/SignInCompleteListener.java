/*
 * Forwards a finished sign-in task to FirebaseLoginManager.handleSignInResult, along with the
 * stored callback, and picks the result type from the mode given at construction.
 */
package auth4;

import app.auth.AuthError;
import app.auth.AuthResult;
import app.database.User;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignInCompleteListener implements OnCompleteListener {
	// 0 and 1: sign-up task, otherwise: login task
	public final int mode;
	public final User user;
	public final AuthError callback;

	public SignInCompleteListener(User user, AuthError authError, int mode) {
		this.mode = mode;
		this.user = user;
		this.callback = authError;
	}

	@Override
	public final void onComplete(Task task) {
		AuthError authError = this.callback;
		// For example, mode 0 or 1 reports SIGNED_UP. Mode 2 or -1 falls to the default branch and
		// reports LOGGED_IN.
		switch (this.mode) {
			case 0:
				FirebaseLoginManager.INSTANCE.handleSignInResult(task, authError, AuthResult.AuthResultType.SIGNED_UP);
				return;
			case 1:
				FirebaseLoginManager.INSTANCE.handleSignInResult(task, authError, AuthResult.AuthResultType.SIGNED_UP);
				return;
			default:
				FirebaseLoginManager.INSTANCE.handleSignInResult(task, authError, AuthResult.AuthResultType.LOGGED_IN);
				return;
		}
	}
}
