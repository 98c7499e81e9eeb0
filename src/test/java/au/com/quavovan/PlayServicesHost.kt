package au.com.quavovan

import android.app.Activity
import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.PlatformLocationClient
import com.google.android.gms.location.SettingsClient
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The host is a phone with Play services: the availability check passes, and the fused location and settings
 * clients are the stand-in (stubs/) that answers from the platform LocationManager, where a test sets the fix
 * through Robolectric's ShadowLocationManager.
 */
@Implements(GoogleApiAvailability::class)
class PlayServicesAvailable {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

@Implements(LocationServices::class)
class PlayServicesLocation {
    companion object {
        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = PlatformLocationClient(context)

        @JvmStatic @Implementation
        fun getSettingsClient(activity: Activity): SettingsClient = PlatformLocationClient(activity)
    }
}
