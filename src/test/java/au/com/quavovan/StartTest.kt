/*
 * Checks where the start routes with nothing set up. Signed out, it shows WelcomeActivity, and its
 * get-started button starts LoginActivity. With no active network, it shows NoNetworkActivity with
 * exactly two texts. Each test launches through AppHost.launch.
 */
package au.com.quavovan

import android.net.ConnectivityManager
import android.view.View
import au.com.quavovan.view.activity.login.LoginActivity
import au.com.quavovan.view.activity.login.WelcomeActivity
import au.com.quavovan.view.activity.network.NoNetworkActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class StartTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun signedOutStartReachesWelcomeWhichLeadsToSignIn() {
        val welcome = AppHost.launch()
        assertEquals(WelcomeActivity::class.java, welcome.javaClass)
        // findViewsWithText fills the list with views showing that text, and single() fails unless
        // exactly one matches.
        val button = ArrayList<View>().also {
            welcome.window.decorView.findViewsWithText(it, welcome.getString(R.string.get_started_btn_text), View.FIND_VIEWS_WITH_TEXT)
        }.single()
        button.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
    }

    @Test
    fun noNetworkShowsNoNetworkActivity() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // Both the default network and the active network info are cleared before launch.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val screen = AppHost.launch()
        assertEquals(NoNetworkActivity::class.java, screen.javaClass)
        // Comparing whole lists means no other text may be visible, and the two must appear in
        // this order.
        assertEquals(listOf(screen.getString(R.string.results_oops1), screen.getString(R.string.on_error_description_full)),
            AppHost.visibleTexts(screen.window.decorView))
    }
}
