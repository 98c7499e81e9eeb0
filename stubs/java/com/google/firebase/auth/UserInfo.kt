// Stand-in for com.google.firebase:firebase-auth (UserInfo): one provider entry of a user.
package com.google.firebase.auth

import android.net.Uri

interface UserInfo {
    val uid: String
    val providerId: String
    val email: String?
    val displayName: String?
    val photoUrl: Uri?
    val isEmailVerified: Boolean
}
