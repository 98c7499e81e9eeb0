/*
 * Supplies auth view models with the shared Google API client, Facebook callback manager and
 * FirebaseAuth instance they use.
 */
package au.com.quavovan.fbauth.viewmodel.fragment;

import com.facebook.CallbackManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;

public interface LoginSignUpListener {

    GoogleApiClient getGoogleApiClient();

    CallbackManager getCallbackManager();

    FirebaseAuth getFirebaseAuth();
}
