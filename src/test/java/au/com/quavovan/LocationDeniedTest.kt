/*
 * Signs in with postcode 6000, sets a Melbourne fix, launches the app and answers its first
 * permission request with a denial. It then checks that the first station listed is the Perth one
 * rather than Melbourne's, and that no last location is stored.
 */
package au.com.quavovan

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import au.com.quavovan.model.location.LocationRepo
import au.com.quavovan.model.login.RadioAppUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Declining the location permission at the start: the account's postcode orders the stations, not the device's fix. */
@RunWith(AppRunner::class)
class LocationDeniedTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun deniedPermissionFallsBackToTheAccountsPostcode() {
        // Postcode 6000 gives "Swan Coast 94.5" first, the same station HomeTest expects for its
        // Perth listener.
        AppHost.signIn("dee@example.com", RadioAppUser(firstName = "Dee", postcode = "6000", yearOfBirth = "1990"))
        // LocationTest shows this fix puts "Yarra 101.3" first when it is used, so Swan Coast
        // first proves it is ignored.
        LocationTest.fix(-37.81, 144.96)
        val app = RuntimeEnvironment.getApplication()
        val intro = AppHost.start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertTrue(AppHost.runUntil { shadowOf(intro).lastRequestedPermission != null })
        val request = shadowOf(intro).lastRequestedPermission
        // Each requested permission is denied, and the result array is sized to match the request.
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // The stations come from the activity that intro moves on to.
        val stations = AppHost.stationsFragment(AppHost.next(intro, 3000) as FragmentActivity)
        assertTrue(AppHost.runUntil { stations.stationAdapter?.list?.firstOrNull() != null })
        assertEquals("Swan Coast 94.5", stations.stationAdapter!!.list.first().theTitle)
        // The 0,0 stand-in for the missing fix is not saved as a last known location.
        assertFalse(LocationRepo.isLastLocationKnown())
    }
}
