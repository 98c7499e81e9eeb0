/*
 * Collects notification settings in plain fields plus a template Notification, and build() copies
 * each value into a NotificationCompat.Builder for channelId. Flags live on the template: setFlag
 * edits them, and build() derives the ongoing state from FLAG_ONGOING_EVENT, then ORs all template
 * flags onto the result. Each build() call makes a new notification from the current values.
 */
package compat

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat

/**
 * A notification builder whose fields are set directly: the notification template (icon, when,
 * ticker, flags), the actions, group, progress and alert settings. build() (also a()) makes the
 * notification with NotificationCompat.
 */
class NotificationBuilder(private val context: Context, private val channelId: String) {

    /**
     * build() reads only icon, when, tickerText and flags from this template; anything else set on
     * it is not carried over.
     */
    val notification = Notification()
    val actions = ArrayList<NotificationAction>()
    var groupKey: String? = null
    var groupSummary = false
    var onlyAlertOnce = false
    var showWhen = true
    var progressMax = 0
    var progress = 0
    var progressIndeterminate = false
    private var style: InboxStyle? = null
    private var contentTitle: CharSequence? = null
    private var contentText: CharSequence? = null
    private var largeIcon: Bitmap? = null

    fun setStyle(style: InboxStyle) = apply { this.style = style }

    fun setContentTitle(title: CharSequence?) = apply { contentTitle = limitCharSequenceLength(title) }

    fun setContentText(text: CharSequence?) = apply { contentText = limitCharSequenceLength(text) }

    fun setLargeIcon(icon: Bitmap?) = apply { largeIcon = icon }

    fun setFlag(mask: Int, value: Boolean) {
        // Example: flags 0b0010 with mask 0b0001 and true gives 0b0011; false clears the mask's
        // bits instead.
        notification.flags = if (value) notification.flags or mask else notification.flags and mask.inv()
    }

    fun build(): Notification {
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(notification.icon)
            .setWhen(notification.`when`)
            .setTicker(notification.tickerText)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setLargeIcon(largeIcon)
            .setGroup(groupKey)
            .setGroupSummary(groupSummary)
            .setOnlyAlertOnce(onlyAlertOnce)
            .setShowWhen(showWhen)
            .setOngoing(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        // With progressMax 0 and no indeterminate flag, no bar is set, whatever progress holds.
        if (progressMax > 0 || progressIndeterminate) {
            builder.setProgress(progressMax, progress, progressIndeterminate)
        }
        style?.let { builder.setStyle(it.toCompat()) }
        actions.forEach { builder.addAction(it) }
        val built = builder.build()
        // The OR adds the template's flags to those the compat builder set and never clears any.
        built.flags = built.flags or notification.flags
        return built
    }

    fun a(): Notification = build()

    companion object {
        // 5 * 1024 = 5120, so longer titles and texts keep only their first 5120 characters.
        private const val MAX_CHARSEQUENCE_LENGTH = 5 * 1024

        @JvmStatic
        fun limitCharSequenceLength(cs: CharSequence?): CharSequence? =
            if (cs != null && cs.length > MAX_CHARSEQUENCE_LENGTH) cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH) else cs
    }
}
