/*
 * Wraps NotificationCompat.Action so a caller can build an action in one call that gives every
 * field; the factory feeds a Builder step by step and returns the built action.
 */
package compat

import android.app.PendingIntent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.core.graphics.drawable.IconCompat

/** A notification action. */
typealias NotificationAction = NotificationCompat.Action

/**
 * Builds an action with every field given. This androidx.core has no authentication-required
 * flag, so isAuthenticationRequired is not applied.
 */
@Suppress("UNUSED_PARAMETER")
fun NotificationAction(
    icon: IconCompat?,
    title: CharSequence?,
    intent: PendingIntent?,
    extras: Bundle?,
    remoteInputs: Array<RemoteInput>?,
    dataOnlyRemoteInputs: Array<RemoteInput>?,
    allowGeneratedReplies: Boolean,
    semanticAction: Int,
    showsUserInterface: Boolean,
    isContextual: Boolean,
    isAuthenticationRequired: Boolean
): NotificationAction {
    val builder = NotificationCompat.Action.Builder(icon, title, intent)
    // A null extras bundle or null input array is skipped, leaving the builder's defaults.
    extras?.let { builder.addExtras(it) }
    remoteInputs?.forEach { builder.addRemoteInput(it) }
    // Data-only inputs go through the same addRemoteInput call as the ordinary ones.
    dataOnlyRemoteInputs?.forEach { builder.addRemoteInput(it) }
    return builder
        .setAllowGeneratedReplies(allowGeneratedReplies)
        .setSemanticAction(semanticAction)
        .setShowsUserInterface(showsUserInterface)
        .setContextual(isContextual)
        .build()
}
