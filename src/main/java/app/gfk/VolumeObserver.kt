/*
 * Reacts to system settings changes by sending the music volume to the provider's agent, but only
 * when it differs from lastVolume.
 */
package app.gfk

import android.database.ContentObserver
import android.os.Handler
import app.kotlin.logDebug

class VolumeObserver(private val provider:GfkAnalyticsProvider, handler: Handler?) : ContentObserver(handler) {
    override fun deliverSelfNotifications(): Boolean {
        return false
    }

    override fun onChange(selfChange: Boolean) {
        provider.run {
            val current: Int = getCurrentVolume()
            val diff = lastVolume - current
            if (diff != 0) {
                logDebug("sendVolume $current")
                agent?.volume(current.toString())
                // Because lastVolume only moves on a real change, repeated notifications at the
                // same level send nothing.
                lastVolume = current
            }
        }
    }
}
