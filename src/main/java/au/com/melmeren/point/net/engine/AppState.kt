/*
 * A snapshot of device and app status (location permission, battery level, last rule update time
 * and foreground state) that can be written to and read from JSON.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class AppState(
    val locationPermission: LocationPermission,
    val batteryLevel: Int,
    val lastRuleUpdate: Instant,
    val viewState: AppForegroundState
) {

    companion object Factory {
        /**
         * Each value is read from its source when create is called, so the result does not follow
         * later changes.
         */
        fun create(context: Context) = run {
            AppState(
                    au.com.melmeren.point.DeviceStatus.getLocationPermission(context),
                    au.com.melmeren.point.DeviceStatus.getBatteryLevel(context),
                    SyncTasks.getInstance(context).rulesLastUpdatedAt,
                    SdkInfo.getInstance(context).viewState
            )
        }
    }

}
