// Stand-in for firebase-auth's internal back-end client (obfuscated cg_2 in
// com.google.android.gms.internal.firebase_auth_api), reached through FirebaseAuth.e: it runs an
// account request against the stand-in's local account store.
package com.google.android.gms.internal.firebase_auth_api

import com.google.android.gms.tasks.Task

class cg_2 {
    /** Runs the request and returns its task. */
    fun a(request: ag_2): Task<Void> = request.execute()
}
