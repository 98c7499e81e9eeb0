package callbacks

import app.kotlin.Logger2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult

/**
 * Runs when the user's id token has been refreshed: with a valid session the account's
 * verification email is (re)sent.
 */
class TokenRefreshCallback(private val user: FirebaseUser) : OnCompleteListener<GetTokenResult> {
    override fun onComplete(task: Task<GetTokenResult>) {
        if (task.isSuccessful) {
            user.sendEmailVerification().addOnCompleteListener {
                if (!it.isSuccessful) Logger2.warn(this, "verification email not sent", it.exception)
            }
        } else {
            Logger2.warn(this, "token refresh failed", task.exception)
        }
    }
}
