package compat

import androidx.core.app.NotificationCompat

/** Inbox style whose title and summary flag are set as properties. */
class InboxStyle {
    var bigContentTitle: CharSequence? = null
    var summaryTextSet: Boolean = false

    internal fun toCompat(): NotificationCompat.InboxStyle =
        NotificationCompat.InboxStyle().setBigContentTitle(bigContentTitle)
}
