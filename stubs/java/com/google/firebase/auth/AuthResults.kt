// Stand-in for com.google.firebase:firebase-auth (AuthResult, SignInMethodQueryResult,
// GetTokenResult): the results of the stand-in's tasks.
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser?, val isNewUser: Boolean)

class SignInMethodQueryResult internal constructor(val signInMethods: List<String>?)

class GetTokenResult internal constructor(val token: String?)
