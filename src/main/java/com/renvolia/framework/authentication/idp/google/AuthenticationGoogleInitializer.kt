package com.renvolia.framework.authentication.idp.google

import android.content.Context
import app.kotlin.log
import app.login4.GoogleSignInHandler
import au.com.quavovan.R
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignIn
import java.lang.ref.WeakReference
import v1.Initializer

class AuthenticationGoogleInitializer : Initializer<GoogleSignInHandler> {

    override fun create(context: Context): GoogleSignInHandler {
        val appContext = context.applicationContext
        GoogleSignInHandler.log("init")
        // Stored weakly, so the handler does not keep the context alive by itself.
        GoogleSignInHandler.appContextRef = WeakReference(appContext)

        // Start from the default sign-in options and add the web client ID. The builder copies the
        // defaults' scopes and fails when they already hold a different server client id.
        val serverClientId = appContext.getString(R.string.web_client_id)
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(serverClientId)
            .requestEmail()
            .build()
        // The client is built once here and shared through the handler for later sign-in calls.
        GoogleSignInHandler.signInClient = GoogleSignIn.getClient(appContext, options)
        return GoogleSignInHandler
    }

    override fun dependencies(): List<Class<out Initializer<*>?>> = emptyList()

}
