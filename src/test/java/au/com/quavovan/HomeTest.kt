package au.com.quavovan

import android.Manifest
import androidx.fragment.app.FragmentActivity
import au.com.quavovan.model.login.RadioAppUser
import au.com.quavovan.view.activity.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class HomeTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun signedInStartShowsServedStationsInOrder() {
        // A Perth listener whose device gives no location: the stations come nearest their postcode first.
        AppHost.signIn("listener@example.com", RadioAppUser(firstName = "Lee", postcode = "6000", gender = "female", yearOfBirth = "1990"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val home = AppHost.launch()
        assertEquals(HomeActivity::class.java, home.javaClass)
        val stations = AppHost.stationsFragment(home as FragmentActivity)
        assertEquals(
            listOf("Swan Coast 94.5", "Festival 98.7", "Yarra 101.3", "National Classics", "Harbour FM", "Chill Digital", "River City 97.9"),
            stations.stationAdapter!!.list.map { it.theTitle }
        )
        assertTrue(AppHost.visibleTexts(home.window.decorView).contains("Swan Coast 94.5"))
    }
}
