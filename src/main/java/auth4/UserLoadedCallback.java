/*
 * Ignores the value it receives. It reports the user currently held by FirebaseLoginManager's
 * UserManager, wrapped in an AuthResult with the stored type and no exception.
 */
package auth4;

import account.MutableUser;
import account.UserManager;
import app.auth.AuthError;
import app.auth.AuthResult;

public final class UserLoadedCallback implements AuthError {
	public final AuthError callback;
	public final AuthResult.AuthResultType type;

	public UserLoadedCallback(AuthError authError, AuthResult.AuthResultType type) {
		this.callback = authError;
		this.type = type;
	}

	@Override
	public final void onResult(Object obj) {
		AuthError authError = this.callback;
		AuthResult.AuthResultType authResultType = this.type;
		// Read at call time, so the result carries whichever user the manager holds at that
		// moment.
		UserManager userManager = FirebaseLoginManager.userManager;
		MutableUser user = userManager.getUser();
		authError.onResult(new AuthResult(user, authResultType, null));
	}
}
