package au.com.quavovan

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import au.com.quavovan.model.location.LocationRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale

/** The device's location (the host's fix, read through Play services' stand-in) orders Home's stations. */
@RunWith(AppRunner::class)
class LocationTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }

        /** The host's GPS fix, as the platform LocationManager reports it. */
        fun fix(lat: Double, lon: Double) = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)!!)
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon; time = System.currentTimeMillis() })
    }

    @Test
    fun aFixInPerthListsPerthFirstAndALaterFixInMelbourneReorders() {
        fix(-31.95, 115.86)
        val stations = PlaybackTest.home()
        assertTrue(AppHost.runUntil { stations.stationAdapter?.list?.firstOrNull()?.theTitle == "Swan Coast 94.5" })
        assertEquals(115.86, LocationRepo.location!!.longitude, 0.0)
        // The listener (a Perth postcode) drives to Melbourne; the app asks again 5 minutes after each fix.
        val geocoder = LocationRepo::class.java.getDeclaredField("geocoder").apply { isAccessible = true }.get(LocationRepo) as Geocoder
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.ENGLISH).apply { locality = "Melbourne"; postalCode = "3000" }))
        fix(-37.81, 144.96)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        assertTrue(AppHost.runUntil { stations.stationAdapter!!.list.first().theTitle == "Yarra 101.3" })
        assertEquals("Melbourne", LocationRepo.city)
    }
}
