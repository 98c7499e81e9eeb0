// Stand-in for firebase-auth's internal account request base (obfuscated ag_2): the user it acts
// on and the operation that carries it out.
package com.google.android.gms.internal.firebase_auth_api

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseUser
import java.util.concurrent.Callable

abstract class ag_2 {
    /** The user the request acts on. */
    var user: FirebaseUser? = null
        private set

    /** The operation run for this request. */
    var f: Callable<Task<Void>>? = null

    fun f(user: FirebaseUser) {
        this.user = user
    }

    fun d(operation: Callable<Task<Void>>) {
        this.f = operation
    }

    internal fun execute(): Task<Void> =
        f?.call() ?: Tasks.forException(IllegalStateException("request has no operation"))
}
