/*
 * Connects a callback that produces a string to a Firebase credential sign-in. Once the string
 * arrives, it is forwarded with the stored credential, user and callback to FirebaseLoginManager
 * under the Facebook provider type.
 */
package auth4;

import app.auth.AuthError;
import app.database.User;
import auth.ProviderType;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthCredential;

public final class FacebookTokenCallback implements AuthError {
	public final User user;
	public final AuthCredential provider;
	public final AuthError callback;

	public FacebookTokenCallback(FacebookAuthCredential facebookCredential, User user, AuthError authError) {
		this.provider = facebookCredential;
		this.user = user;
		this.callback = authError;
	}

	@Override
	public final void onResult(Object obj) {
		// The incoming result must be a String, or this cast throws ClassCastException.
		String str = (String) obj;
		FirebaseLoginManager firebaseLoginManager = FirebaseLoginManager.INSTANCE;
		FirebaseLoginManager.INSTANCE.signInWithCredential(this.provider, this.user, this.callback, str, ProviderType.FACEBOOK);
	}
}
