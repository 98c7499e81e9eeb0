package app.firebase

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import java.util.concurrent.Callable

/** Deletes [user]'s account from [auth]'s account table when called. */
class DeleteUserCallable(private val auth: FirebaseAuth, private val user: FirebaseUser) : Callable<Task<Void>> {
    override fun call(): Task<Void> = user.delete()
}
