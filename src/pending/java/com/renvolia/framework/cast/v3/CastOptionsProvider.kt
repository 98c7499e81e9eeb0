package com.renvolia.framework.cast.v3

import android.content.Context
import app.kotlin.log
import m8.g_2
import n8.c_2
import n8.e
import n8.j_2
import o8.a_2

internal class CastOptionsProvider : e {

    override fun getCastOptions(context: Context): c_2 {
        log("getCastOptions")

        // These start empty, so no extra namespaces or ad categories are declared.
        val supportedNamespaces: MutableList<String> = mutableListOf()
        val mediaOptions: g_2 = g_2()
        val adMessageCategory: List<String> = ArrayList()

        // Every resource entry is looked up by the name given, so each string must match exactly
        // what the lookup expects.
        val expandedControllerOptions = o8.g_2(
            o8.g_2.N,
            o8.g_2.O,
            10000L,
            null,
            o8.g_2.a_2.a("smallIconDrawableResId"),
            o8.g_2.a_2.a("stopLiveStreamDrawableResId"),
            o8.g_2.a_2.a("pauseDrawableResId"),
            o8.g_2.a_2.a("playDrawableResId"),
            o8.g_2.a_2.a("skipNextDrawableResId"),
            o8.g_2.a_2.a("skipPrevDrawableResId"),
            o8.g_2.a_2.a("forwardDrawableResId"),
            o8.g_2.a_2.a("forward10DrawableResId"),
            o8.g_2.a_2.a("forward30DrawableResId"),
            o8.g_2.a_2.a("rewindDrawableResId"),
            o8.g_2.a_2.a("rewind10DrawableResId"),
            o8.g_2.a_2.a("rewind30DrawableResId"),
            o8.g_2.a_2.a("disconnectDrawableResId"),
            o8.g_2.a_2.a("notificationImageSizeDimenResId"),
            o8.g_2.a_2.a("castingToDeviceStringResId"),
            o8.g_2.a_2.a("stopLiveStreamStringResId"),
            o8.g_2.a_2.a("pauseStringResId"),
            o8.g_2.a_2.a("playStringResId"),
            o8.g_2.a_2.a("skipNextStringResId"),
            o8.g_2.a_2.a("skipPrevStringResId"),
            o8.g_2.a_2.a("forwardStringResId"),
            o8.g_2.a_2.a("forward10StringResId"),
            o8.g_2.a_2.a("forward30StringResId"),
            o8.g_2.a_2.a("rewindStringResId"),
            o8.g_2.a_2.a("rewind10StringResId"),
            o8.g_2.a_2.a("rewind30StringResId"),
            o8.g_2.a_2.a("disconnectStringResId"),
            null,
            false,
            false
        )

        // The receiver is named by a string, so renaming or moving that class is not caught at
        // compile time.
        return c_2(
            "CC1AD845",
            supportedNamespaces,
            false,
            mediaOptions,
            true,
            a_2(
                "com.google.android.gms.cast.framework.media.MediaIntentReceiver",
                null,
                null,
                expandedControllerOptions,
                false,
                true
            ),
            true,
            0.05000000074505806,
            false,
            false,
            false,
            adMessageCategory,
            true,
            0,
            false
        )
    }

    /**
     * Returning null adds no session providers beyond the defaults.
     */
    override fun getAdditionalSessionProviders(appContext: Context): List<j_2>? = null

}
