// Stand-in for SdkInfo, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine

import android.app.Notification
import android.content.Context

/**
 * Process-wide state the host app hands to the SDK: the foreground-service notification, the
 * custom event metadata and the current view state.
 */
class SdkInfo private constructor() {

    /** Notification shown while the SDK runs as a foreground service; null when not set. */
    @Volatile
    var notification: Notification? = null

    /** Metadata sent with every event; null when the app has set none. */
    @Volatile
    var customEventMetaData: Map<String, String>? = null

    @Volatile
    var viewState: AppForegroundState = AppForegroundState.BACKGROUND

    companion object {
        @Volatile
        private var instance: SdkInfo? = null

        @JvmStatic
        fun getInstance(context: Context): SdkInfo =
            instance ?: synchronized(this) { instance ?: SdkInfo().also { instance = it } }
    }
}
