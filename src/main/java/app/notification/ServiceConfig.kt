/*
 * Bundles the service, its class, the activity opened on tap, the colour key, the buttons and the
 * stop-on-pause flag for NotificationFactory.
 */
package app.notification

import android.app.Service
import app.lifecycle2.ActivityHost
import app.playback.ActionProvider

class ServiceConfig(
    val service: Service,
    val playbackServiceClass: Class<*>,
    val activityClass: Class<*>?,
    val channelId: String?,
    val actionProvider: ActionProvider?,
    val stopOnPause: Boolean,
    host: ActivityHost
)
