/*
 * Supplies the Cast framework's options: a fixed receiver application ID, no custom namespaces,
 * default launch options, and media options built on the framework's own media intent receiver
 * with a default notification and a media session enabled. No session providers are added beyond
 * the framework's own.
 */
package com.renvolia.framework.cast.v3

import android.content.Context
import app.kotlin.log
import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions

internal class CastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        log("getCastOptions")

        // Empty, so the receiver is asked for no custom message namespaces.
        val supportedNamespaces: MutableList<String> = mutableListOf()
        val mediaOptions: LaunchOptions = LaunchOptions()
        val adMessageCategory: List<String> = ArrayList()

        // The default notification: its drawables and strings are the framework's own resources.
        val expandedControllerOptions = NotificationOptions.Builder().build()

        // Saved sessions are resumed and the reconnection service is on, but ending a session
        // leaves the receiver app running, and remote-to-local playback is off; the volume step is
        // 0.05.
        return CastOptions.Builder()
            .setReceiverApplicationId("CC1AD845")
            .setSupportedNamespaces(supportedNamespaces)
            .setStopReceiverApplicationWhenEndingSession(false)
            .setLaunchOptions(mediaOptions)
            .setResumeSavedSession(true)
            .setCastMediaOptions(
                CastMediaOptions.Builder()
                    .setMediaIntentReceiverClassName("com.google.android.gms.cast.framework.media.MediaIntentReceiver")
                    .setNotificationOptions(expandedControllerOptions)
                    .setMediaSessionEnabled(true)
                    .build()
            )
            .setEnableReconnectionService(true)
            .setVolumeDeltaBeforeIceCreamSandwich(0.05000000074505806)
            .setRemoteToLocalEnabled(false)
            .build()
    }

    /**
     * Null adds no session providers beyond the Cast framework's own.
     */
    override fun getAdditionalSessionProviders(appContext: Context): List<SessionProvider>? = null

}
