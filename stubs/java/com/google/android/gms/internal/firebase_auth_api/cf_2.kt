// Stand-in for firebase-auth's internal delete-account request (obfuscated cf_2).
package com.google.android.gms.internal.firebase_auth_api

/** A delete-account request; [code] is the request code the SDK passes. */
class cf_2(val code: Int) : ag_2()
