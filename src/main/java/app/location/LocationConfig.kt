/*
 * Holds the optional lifecycle host and the ordered provider list that LocationManager reads.
 * DEFAULT has neither, so no provider can run until it is replaced.
 */
package app.location

import app.location2.LocationProvider
import app.lifecycle2.ActivityHost
import com.google.android.gms.internal.measurement.z_2
import com.renvolia.framework.lifecycle.AppLifecycleManager

class LocationConfig(lifecycleManager: AppLifecycleManager?, val providers: List<LocationProvider>?) : z_2() {

    val lifecycleManager: ActivityHost? = lifecycleManager

    companion object {

        @JvmField
        internal val DEFAULT: LocationConfig = LocationConfig(lifecycleManager = null, providers = null)
    }
}
