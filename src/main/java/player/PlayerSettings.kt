/*
 * Bundles the player configuration into a data class. Every constructor parameter has a default
 * except castPlayer and lifecycleManager, and @JvmOverloads gives Java callers the matching
 * shorter constructors. Most of the values are also passed up to the w1_2 superclass constructor.
 * Two derived properties expose castPlayer as the controller and sourceConfig as the notification
 * provider.
 */
package player

import analytics.feed.Analytics
import cast.media.CastPlayer
import com.google.android.gms.internal.measurement.w1_2
import com.google.android.gms.internal.measurement.z_2
import com.renvolia.framework.lifecycle.AppLifecycleManager
import app.imageloader.ImageLoaderFactory as PlayerConfigData
import qe.LanguageStrings
import playback.NotificationProvider
import playback.PlayerController
import app.notification.NotificationActions

/**
 * startDelayMs and playbackDurationMs both default to 10 * 1000 = 10,000 ms.
 */
data class PlayerSettings @JvmOverloads constructor(
    val serviceConfig: Analytics? = null,
    val playerConfig: PlayerConfigData? = null,
    val sourceConfig: NotificationProvider? = null,
    val ipStreamSelectBehaviour: z_2 = z_2(),
    val castPlayer: CastPlayer,
    val playerClass: Class<*>? = null,
    val playerName: String? = null,
    val trackingBehaviour: NotificationActions? = null,
    val enabled: Boolean = true,
    val lifecycleManager: AppLifecycleManager?,
    val languageStrings: LanguageStrings = LanguageStrings(Player.appContext.get(), 1),
    val skipBehaviour: w1_2 = w1_2(),
    val startDelayMs: Long = 10 * 1000,
    val playbackDurationMs: Long = 10 * 1000) : w1_2(
    playerConfig,
    serviceConfig,
    castPlayer,
    sourceConfig,
    playerClass,
    playerName,
    trackingBehaviour,
    enabled,
    lifecycleManager
) {

    companion object {
        /**
         * DEFAULT is built when the companion is first initialised. The languageStrings default
         * calls Player.appContext.get() at that moment, so DEFAULT keeps whatever that call
         * returned then.
         */
        @JvmField
        val DEFAULT = PlayerSettings(castPlayer = CastPlayer(), lifecycleManager = null)
    }

    /** The controller that picks and drives the output route (local or cast). */
    val controller: PlayerController get() = castPlayer

    /** Gives the notification detail for a service about to play. */
    val notificationDetailProvider: NotificationProvider? get() = sourceConfig

}
