package wakelock

import android.net.wifi.WifiManager
import android.os.PowerManager
import app.focus.FocusRequester
import app.kotlin.Logger2

/**
 * Keeps the Wi-Fi radio and the CPU awake while playback is active. Either lock may be null (no
 * context when they were made); the tags name them in the log.
 */
class WakeLocks(
    private val wifiLock: WifiManager.WifiLock?,
    private val wakeLock: PowerManager.WakeLock?,
    private val wifiTag: String,
    private val wakeTag: String,
) : FocusRequester {

    override fun setActive(active: Boolean) {
        wifiLock?.let {
            if (active && !it.isHeld) it.acquire() else if (!active && it.isHeld) it.release()
            Logger2.debug(this, "$wifiTag held: ${it.isHeld}")
        }
        wakeLock?.let {
            if (active && !it.isHeld) it.acquire() else if (!active && it.isHeld) it.release()
            Logger2.debug(this, "$wakeTag held: ${it.isHeld}")
        }
    }
}
