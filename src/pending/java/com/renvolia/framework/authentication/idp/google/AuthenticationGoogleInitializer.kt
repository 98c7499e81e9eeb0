package com.renvolia.framework.authentication.idp.google

import android.content.Context
import app.kotlin.log
import app.login4.GoogleSignInHandler
import au.com.quavovan.R
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.internal.q_2
import java.lang.ref.WeakReference
import k8.a_2
import v1.Initializer

class AuthenticationGoogleInitializer : Initializer<GoogleSignInHandler> {

    override fun create(context: Context): GoogleSignInHandler {
        val appContext = context.applicationContext
        GoogleSignInHandler.log("init")
        // Stored weakly, so the handler does not keep the context alive by itself.
        GoogleSignInHandler.contextRef = WeakReference(appContext)

        // Start from the default sign-in options and add the web client ID
        val defaults = GoogleSignInOptions.q
        HashSet<Scope>()
        HashMap<Any, Any>()
        q_2.i(defaults)
        // The scopes are copied, so the additions and removals below never touch the shared
        // defaults.
        val scopes = HashSet<Scope>(defaults.g)
        val serverAuthCodeRequested = defaults.j
        val forceCodeForRefreshToken = defaults.k
        val account = defaults.h
        val hostedDomain = defaults.m
        val extensions = GoogleSignInOptions.Z(defaults.n)
        val logSessionId = defaults.o
        scopes.add(GoogleSignInOptions.r)
        // The server client id comes from resources and replaces whatever the defaults carried.
        val serverClientId = appContext.getString(R.string.web_client_id)
        q_2.f(serverClientId)
        val existingServerClientId = defaults.l
        // This fails when the defaults already hold a different server client id; null or the same
        // id passes.
        q_2.a(
            "two different server client ids provided",
            existingServerClientId == null || existingServerClientId == serverClientId
        )
        // Scope t is removed whenever scope u is also present.
        if (scopes.contains(GoogleSignInOptions.u)) {
            if (scopes.contains(GoogleSignInOptions.t)) {
                scopes.remove(GoogleSignInOptions.t)
            }
        }
        // Scope s is added unless an account is set and no scopes remain.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.s)
        }
        val options = GoogleSignInOptions(
            3,
            ArrayList<Scope>(scopes),
            account,
            true,
            serverAuthCodeRequested,
            forceCodeForRefreshToken,
            serverClientId,
            hostedDomain,
            extensions,
            logSessionId
        )
        // The client is built once here and shared through the handler for later sign-in calls.
        GoogleSignInHandler.signInClient = a_2(appContext, options)
        return GoogleSignInHandler
    }

    override fun dependencies(): List<Class<out Initializer<*>?>> = emptyList()

}
