/*
 * Builds and shows the media-playback notification for a service described by ServiceConfig. The
 * constructor gets the NotificationManager, clears any leftover notification and prepares the tap
 * intent. postNotification turns a NotificationDetail into a Notification through
 * buildNotification, then hands it to showNotification. showNotification either starts the service
 * in the foreground or leaves the foreground and posts the notification. buildNotification sets
 * notificationId, which showNotification reads, so a build must come before each show.
 */
package app.notification

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.TypedValue
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.app.NotificationCompat.MediaStyle
import app.color.ColorCache
import app.image.BitmapUtils
import app.kotlin.Logger2
import mediasession.MediaSessionHandler
import app.playback.ActionItem
import playback.AudioEvent
import playback.NotificationDetail
import au.com.quavovan.R
import java.util.ArrayList

class NotificationFactory(val config: ServiceConfig) {

    // Id of the notification currently shown
    var notificationId: Int = -1

    // Notification manager
    val notificationManager: NotificationManager

    // Notification helper
    val helper = NotificationHelper()

    // Pending intent
    val contentIntent: PendingIntent?

    init {
        val service = config.service
        this.notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Must follow the manager assignment above, since cancelNotification uses
        // notificationManager.
        cancelNotification()

        // Content intent
        contentIntent = config.activityClass?.let { intent ->
            PendingIntent.getActivity(
                service, 0, Intent(service, intent),
                if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0
            )
        }
    }

    fun buildNotification(notificationDetail: NotificationDetail): Notification {
        var image: Bitmap? = null
        // With no id in the detail, 12345678 is used, the same id cancelNotification cancels; a
        // notification posted under another id is not removed by that cancel call.
        if (notificationDetail.notificationId != null) {
            notificationId = notificationDetail.notificationId!!
        } else {
            notificationId = 12345678
        }
        val service = config.service
        // 72dp at density 2.0 gives 144 px for the large icon.
        val dimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72.0f, service.resources.displayMetrics)
        // A supplied bitmap is scaled to the icon size; otherwise the default icon is scaled; if
        // neither exists, no large icon is set.
        if (notificationDetail.largeImage != null) {
            val sized = BitmapUtils.scale(notificationDetail.largeImage!!, dimension.toInt(), dimension.toInt())
            image = sized
        }
        if (image == null) {
            val default = BitmapUtils.getDefaultIcon(service)
            if (default != null) {
                image = BitmapUtils.scale(default, dimension.toInt(), dimension.toInt())
            }
        }
        val string = service.getString(R.string.app_name)
        // Channels are required from API 26; creating one with an existing id on each build does
        // not add a duplicate.
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannel(string, string, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = string
            channel.setSound(null, null)
            channel.setShowBadge(false)
            notificationManager.createNotificationChannel(channel)
        }
        // The channel id is the app name, matching the channel created above.
        val builder = NotificationCompat.Builder(service, string)
        contentIntent?.let { builder.setContentIntent(contentIntent) }
        builder.setTicker(notificationDetail.tickerText ?: "")
        if (!notificationDetail.subText.isNullOrEmpty()) {
            builder.setSubText(notificationDetail.subText)
        }
        builder.setContentTitle(notificationDetail.messageTitle ?: "")
        builder.setContentText(notificationDetail.messageText ?: "")
        builder.setSmallIcon(notificationDetail.icon ?: R.drawable.status)
        // A recycled bitmap cannot be drawn, so it is left out rather than attached.
        if (image != null && !image.isRecycled) {
            builder.setLargeIcon(image)
        }
        builder.setShowWhen(true)
        builder.setWhen(System.currentTimeMillis())
        builder.setUsesChronometer(false)
        // Repeated updates under the same id then update silently instead of alerting again.
        builder.setOnlyAlertOnce(true)
        val channelId = config.channelId
        // With a channel id the colour comes from ColorCache and may be null; otherwise it is the
        // tint resource; a null result falls back to a fixed colour.
        val color: Int?
        if (channelId != null) {
            color = ColorCache.getColor(channelId)
        } else {
            color = ContextCompat.getColor(service, R.color.notification_tint)
        }
        if (color != null) {
            builder.color = color
        } else {
            builder.color = -16777216
        }
        builder.priority = 1
        val itemIndex = ArrayList<Int>()

        // build a list of actions
        val itemColl = ArrayList<ActionItem>()

        val actionProvider = config.actionProvider
        val playbackState = notificationDetail.playbackState

        // BUFFERING counts as active, so it gets the same pause or stop button as PLAYING.
        val isActive = playbackState == AudioEvent.PlaybackState.PLAYING || playbackState == AudioEvent.PlaybackState.BUFFERING
        var itemList: List<ActionItem>?
        if (actionProvider != null) {
            itemList = actionProvider.actions
        } else {
            itemList = null
        }
        // Provider buttons are used only when the list has items; a missing or empty provider
        // falls through to the default buttons below.
        if (!itemList.isNullOrEmpty()) {

            // Show only applicable actions
            itemColl.addAll(
                actionProvider?.actions?.filter {
                    // Each flag gates an action exactly as written: NEXT follows showStop,
                    // PREVIOUS follows showNext and DISCONNECT follows showPrevious; matching is
                    // by substring of the action.
                    if (it.action.contains(".action.NEXT")) {
                        notificationDetail.showStop
                    } else if (it.action.contains(".action.PREVIOUS")) {
                        notificationDetail.showNext
                    } else if (it.action.contains(".action.DISCONNECT")) {
                        notificationDetail.showPrevious
                    } else {
                        val isButtonStop = it.action.contains(".action.STOP")
                        val isButtonPlay = it.action.contains(".action.PLAY")
                        val isButtonPause = it.action.contains(".action.PAUSE")
                        val _it = isButtonStop || isButtonPlay || isButtonPause
                        // Actions other than play, pause and stop are always kept. Stop is kept
                        // when active and pausing is not allowed, pause when active and pausing is
                        // allowed, and play only when STOPPED or PAUSED. Example: PLAYING with
                        // canPause true keeps pause and drops stop and play.
                        !_it ||
                            (isButtonStop && isActive && !notificationDetail.canPause) ||
                            (isButtonPause && isActive && notificationDetail.canPause) ||
                            (isButtonPlay && (playbackState == AudioEvent.PlaybackState.STOPPED || playbackState == AudioEvent.PlaybackState.PAUSED))
                    }
                }!!)

        } else {
            // Default set: one play, pause or stop button, plus an optional disconnect button.
            val sharedState = ArrayList<ActionItem>()

            // If playing, add a pause button when pausing is allowed, otherwise a stop button; else add a play button
            val item = if (isActive && notificationDetail.canPause) {
                ActionButton(
                    R.drawable.pause_button,
                    service.getString(R.string.talkback_pause_button), ".action.PAUSE"
                )
            } else if (isActive) {
                ActionButton(
                    R.drawable.stop_button,
                    service.getString(R.string.talkback_stop_button), ".action.STOP"
                )
            } else {
                ActionButton(
                    R.drawable.play_button,
                    service.getString(R.string.talkback_play_button), ".action.PLAY"
                )
            }
            // Add button
            sharedState.add(item)

            // Add a disconnect button if requested
            if (notificationDetail.showPrevious) {
                // The disconnect button is gated by showPrevious.
                sharedState.add(
                    ActionButton(
                        R.drawable.disconnect,
                        service.getString(R.string.talkback_disconnect), ".action.DISCONNECT"
                    )
                )
            }

            itemColl.addAll(sharedState)
        }

        // Only the first five actions get buttons; later ones are dropped.
        for ((index, element) in itemColl.withIndex()) {
            if (index < 5) {
                // The intent action is the playback service's class name followed by the suffix,
                // e.g. class "X" and ".action.PAUSE" give "X.action.PAUSE".
                val intentName = config.playbackServiceClass.name + element.action
                // Every button uses request code 123, but PendingIntents whose intent actions
                // differ are distinct, so each button keeps its own action.
                val pendingIntent = PendingIntent.getService(
                    service, 123, Intent(intentName, null, service, config.playbackServiceClass),
                    if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0
                )
                builder.addAction(
                    NotificationCompat.Action.Builder(element.icon, element.name, pendingIntent).build()
                )
                // only the first 3 buttons are shown in the compact view
                if (index < 3) {
                    itemIndex.add(index)
                }
            }
        }
        // itemIndex never holds more than three entries, so the whole list is copied; e.g. four
        // actions give [0, 1, 2].
        val intArray = IntArray(itemIndex.size)
        var num = 0
        while (num < itemIndex.size && num < 3) {
            intArray[num] = itemIndex[num]
            num += 1
        }
        // The style attaches the session token from MediaSessionHandler, and the compact view
        // shows the buttons at the copied indexes.
        builder.setStyle(
            MediaStyle()
                .setMediaSession(MediaSessionHandler.getSessionToken())
                .setShowActionsInCompactView(*intArray.copyOf(intArray.size)))

        return builder.build()
    }

    /**
     * Cancel the notification
     */
    fun cancelNotification() {
        Logger2.debug(this, "cancel 12345678")
        val service = config.service
        // stopForeground(true) removes the foreground notification whatever its id; the cancel
        // then removes the fixed id if it was posted without foreground.
        service.stopForeground(true)
        notificationManager.cancel(12345678)
    }

    /**
     * Show a notification
     */
    fun showNotification(shouldStartForeground: Boolean, builder: Notification) {
        try {
            val service = config.service
            // Foreground start posts the notification itself; otherwise the service leaves the
            // foreground but keeps the notification, and notify updates it under the same id.
            when (shouldStartForeground) {
                true -> {
                    service.startForeground(notificationId, builder)
                }
                else -> {
                    service.stopForeground(false)
                    notificationManager.notify(notificationId, builder)
                }
            }
        } catch (e: Exception) {
            // Handle the ForegroundServiceStartNotAllowedException exception on Android 12
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException) {
                Logger2.warn(this, "Cannot start foreground service whilst app is in the background API 31+")
            } else {
                Logger2.error(this, e)
            }
        }
    }

    /**
     * Send the notification
     */
    fun postNotification(notificationDetail: NotificationDetail) {
        Logger2.info(this, "postNotification $notificationDetail")
        val builder = buildNotification(notificationDetail)
        // Foreground is kept unless stopOnPause is set and the state is PAUSED or STOPPED; e.g.
        // stopOnPause true with PAUSED gives false, so the notification is posted without
        // foreground.
        val shouldStartForeground = !config.stopOnPause || (notificationDetail.playbackState != AudioEvent.PlaybackState.PAUSED && notificationDetail.playbackState != AudioEvent.PlaybackState.STOPPED)
        showNotification(shouldStartForeground, builder)
    }
}
