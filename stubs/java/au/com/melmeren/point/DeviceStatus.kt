// Stand-in for DeviceStatus, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Build
import androidx.core.content.ContextCompat
import au.com.melmeren.point.net.engine.LocationPermission

/**
 * Reads the device facts that go into an app state snapshot.
 */
object DeviceStatus {

    /**
     * Foreground access is fine or coarse location; before Android Q foreground access also
     * covers the background.
     */
    @JvmStatic
    fun getLocationPermission(context: Context): LocationPermission {
        val foreground = isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (!foreground) return LocationPermission.DENIED
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            isGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        ) return LocationPermission.ALWAYS
        return LocationPermission.WHILE_IN_USE
    }

    /**
     * Battery charge in percent (0-100), or -1 when the level is not known.
     */
    @JvmStatic
    fun getBatteryLevel(context: Context): Int {
        val status = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?: return -1
        val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        if (level < 0 || scale <= 0) return -1
        return level * 100 / scale
    }

    private fun isGranted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
