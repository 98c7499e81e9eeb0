package location

import com.google.android.gms.internal.measurement.w1_2
import com.renvolia.framework.lifecycle.AppLifecycleManager

/**
 * Holds the app lifecycle manager used by the location provider
 */
internal class LocationLifecycle(manager: AppLifecycleManager) : w1_2() {

    /**
     * LocationProvider registers itself here as a listener on each requestLocation call that
     * passes the services check.
     */
    val manager: AppLifecycleManager? = manager
}
