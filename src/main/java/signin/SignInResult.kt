package signin

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status

/** What the Google sign-in screen returned: the account, if any, and the status. */
class SignInResult(val account: GoogleSignInAccount?, val status: Status)
