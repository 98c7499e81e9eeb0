/*
 * Holds the NotificationFactory for a service and the last NotificationDetail it was asked to
 * show. setLogger must run first, because every update goes through the nullable notifier and is
 * dropped while it is null. updateNotification stores the detail and shows it at once. When the
 * detail has no bitmap yet, it also starts an image load whose NotificationImageTarget checks the
 * stored detail before writing the bitmap and calling updateNotification again. The companion
 * functions build details from plain values or from MediaService metadata.
 */
package app.notification

import android.app.Service
import android.content.Context
import com.renvolia.framework.lifecycle.AppLifecycleManager
import player.PlayerSettings
import app.imageloader.ImageLoaderFactory
import app.kotlin.Logger2
import playback.AudioEvent
import playback.MediaService
import playback.NotificationDetail
import au.com.quavovan.R

class NotificationHelper {

    /**
     * Null before setLogger and after resetNotifier; updates made while it is null show nothing.
     */
    var notifier: NotificationFactory? = null
    /**
     * The image target compares against this by identity, so replacing it, even with null,
     * discards loads still in flight for the old detail.
     */
    var detail: NotificationDetail? = null

    /** Removes the notification and drops the notifier; the next bind makes a new one (setLogger). */
    fun resetNotifier() {
        notifier?.cancelNotification()
        notifier = null
    }

    /**
     * Makes the notifier for [service] from the player settings: the activity opened from the
     * notification, its colour, its buttons and whether pausing leaves the foreground.
     */
    fun setLogger(service: Service, config: PlayerSettings) {
        // Arguments are positional: the service's own class receives button intents, playerClass
        // is opened on tap, playerName keys the colour cache, trackingBehaviour supplies buttons,
        // and stopOnPause is the inverse of enabled.
        notifier = NotificationFactory(
            ServiceConfig(
                service,
                service.javaClass,
                config.playerClass,
                config.playerName,
                config.trackingBehaviour,
                !config.enabled,
                config.lifecycleManager ?: AppLifecycleManager
            )
        )
    }

    fun updateNotification(
        context: Context,
        notificationDetail: NotificationDetail?,
        builderFactory: ImageLoaderFactory?,
        foreground: Boolean
    ) {
        this.detail = notificationDetail

        if (notificationDetail != null) {
            // With a bitmap already present the notification is shown directly; foreground true
            // forces startForeground and skips postNotification's stopOnPause rule.
            if (notificationDetail.largeImage != null) {
                notifier?.let {
                    if (foreground) {
                        it.showNotification(true, it.buildNotification(notificationDetail))
                    } else {
                        it.postNotification(notificationDetail)
                    }
                }
            } else {
                // Start loading the image; the notification is shown now and updated once the image is ready
                applyImageFromUrl(context, notificationDetail, builderFactory)
                if (foreground) {
                    notifier?.let { it.showNotification(true, it.buildNotification(notificationDetail)) }
                } else {
                    notifier?.postNotification(notificationDetail)
                }
            }
        }
    }

    /**
     * Load the image for the notification if detail.largeImageUrl is not null
     */
    private fun applyImageFromUrl(context: Context, detail: NotificationDetail, builderFactory: ImageLoaderFactory?) {
        // Nothing is loaded when the detail has no image URL or no loader factory is given.
        detail.largeImageUrl?.let { url ->
            Logger2.debug(this, "updateNotificationWithImageUrl")
            builderFactory?.let {
                // The target is created with foreground false, so the update after the image
                // arrives goes through postNotification and its stopOnPause rule, even when this
                // call was foreground.
                it.newInstance().apply {
                    this.url = url
                    fallbackUrl = detail.imageErrorUrl ?: ""
                    placeholderRes = detail.imageErrorRes ?: -1
                    // The 512 px load is scaled down again to the 72dp icon size in
                    // buildNotification.
                    height = 512
                    width = 512
                }.load(context, NotificationImageTarget(context, it, detail, this@NotificationHelper, false))
            }
        }
    }

    companion object {
        fun buildDetail(
            title: String?,
            description: String?,
            imageUrl: String?,
            imageErrorUrl: String?,
            imageErrorRes: Int?,
            playbackState: AudioEvent.PlaybackState,
            canPause: Boolean,
            showStop: Boolean,
            showNext: Boolean,
            showPrevious: Boolean,
            tickerText: String?
        ): NotificationDetail {
            // The title fills both the ticker and the content title, and the tickerText parameter
            // becomes the sub text. No notificationId or bitmap is set, so the factory uses
            // 12345678 and the helper starts an image load.
            return NotificationDetail(
            icon = R.drawable.status,
            largeImageUrl = imageUrl,
            imageErrorUrl = imageErrorUrl,
            imageErrorRes = imageErrorRes,
            tickerText = title,
            subText = tickerText,
            messageTitle = title,
            messageText = description,
            playbackState = playbackState,
            canPause = canPause,
            showStop = showStop,
            showNext = showNext,
            showPrevious = showPrevious)
        }

        fun buildDetailFromMetadata(
            metadata: MediaService?,
            playbackState: AudioEvent.PlaybackState,
            canPause: Boolean,
            showStop: Boolean,
            showNext: Boolean,
            showPrevious: Boolean,
            tickerText: String?
        ): NotificationDetail {
            // Missing metadata gives an empty title and description and null image fields, so no
            // image load starts.
            return buildDetail(
                metadata?.getTitle()?:"",
                metadata?.getDescription()?:"",
                metadata?.getImageUrl(),
                metadata?.getImageErrorUrl(),
                metadata?.getImageErrorRes(),
                playbackState,
                canPause,
                showStop,
                showNext,
                showPrevious,
                tickerText)
        }
    }
}
