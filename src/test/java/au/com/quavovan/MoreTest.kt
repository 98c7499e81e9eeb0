/*
 * Tests of the More tab's rows, each run from a signed-in Home given by home(). page waits for a
 * fragment of a given type to be resumed and returns it. title reads the toolbar of
 * ChildContainerFragment, and row shows the More page, then clicks the row with the given label.
 * Most tests end with backToMore, which waits for MoreFragment and checks the title is the More
 * tab's again.
 */
package au.com.quavovan

import android.content.Intent
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.AbstractTwoTextBinding
import app.databinding.SearchToolbarBinding
import app.more.ChildContainerFragment
import app.more.DataUsageFragment
import app.more.MoreFragment
import app.more.SleepFragment
import app.more.TitledPageFragment
import au.com.quavovan.model.sleep.SleepRepo
import au.com.quavovan.view.activity.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration

/** The More tab's rows, each from the More page of a signed-in Home. */
@RunWith(AppRunner::class)
class MoreTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }

        /** The page of [type] the More tab shows, once it is resumed. */
        fun <F : Fragment> page(home: HomeActivity, type: Class<F>): F {
            // The result is ignored; if the page never resumes, the !! below throws.
            AppHost.runUntil { AppHost.fragmentIn(home.supportFragmentManager, type)?.isResumed == true }
            return AppHost.fragmentIn(home.supportFragmentManager, type)!!
        }

        /** The title in the More tab's toolbar. */
        fun title(home: HomeActivity): String = DataBindingUtil.findBinding<SearchToolbarBinding>(
            AppHost.fragmentIn(home.supportFragmentManager, ChildContainerFragment::class.java)!!.requireView())!!.titleView.text.toString()

        fun home() = PlaybackTest.home().requireActivity() as HomeActivity

        /** Taps the More page's row labelled [label], the More tab selected. */
        fun row(home: HomeActivity, label: Int) {
            // Called to show the More page; its return value is not used.
            AppHost.moreRows(home)
            AppHost.click(home, home.getString(label))
        }
    }

    /** Back (the activity's, as the key gives it) returns to the More page and its title. */
    private fun backToMore(home: HomeActivity) {
        home.onBackPressed()
        // Waits for the More page to be resumed before its title is read.
        page(home, MoreFragment::class.java)
        assertEquals(home.getString(R.string.tab_more), title(home))
    }

    @Test
    fun pageRowsOpenTheirServedPagesWithTheirTitles() {
        val home = home()
        AppHost.moreRows(home)
        val base = AppHost.startServer().baseUrl
        // Each label's page is expected at base/pages/<path>.html, for example
        // "$base/pages/faq.html".
        for ((name, path) in listOf(R.string.more_ways to "moreways", R.string.more_terms to "terms", R.string.more_faq to "faq", R.string.more_privacy to "privacy")) {
            AppHost.click(home, home.getString(name))
            // The URL the page's WebView last loaded, read through Robolectric's shadow.
            val url = shadowOf(page(home, TitledPageFragment::class.java).binding.webView).lastLoadedUrl
            assertEquals(home.getString(name), title(home))
            assertEquals("$base/pages/$path.html", url)
            // Fetches the URL itself, so the test also proves the server answers it with an HTML
            // page.
            assertTrue(URL(url).readText().contains("</h1>"))
            // Returns to the More page so the next label's row can be clicked.
            backToMore(home)
        }
    }

    @Test
    fun dataUsageShowsAnHourOfTheCurrentStationsServedStreams() {
        val home = home()
        row(home, R.string.more_data_usage)
        val usage = DataBindingUtil.findBinding<AbstractTwoTextBinding>(page(home, DataUsageFragment::class.java).requireView())!!
        assertEquals(home.getString(R.string.more_data_usage), title(home))
        // 16-bit streams at 8000 Hz (low, cellular) and 22050 Hz (high, wifi): 128 and 352.8 kbit/s.
        assertEquals(home.getString(R.string.data_usage_radio_cellular, "54.9 MB"), usage.titleView.text.toString())
        // 128 kbit/s × 3600 s = 57,600,000 bytes, and 57,600,000 / 1,048,576 ≈ 54.9 MB. Likewise
        // 352.8 kbit/s × 3600 s = 158,760,000 bytes ≈ 151.4 MB.
        assertEquals(home.getString(R.string.data_usage_radio_wifi, "151.4 MB"), usage.subtitleView.text.toString())
        backToMore(home)
    }

    @Test
    fun sleepTimerCountsDownAndCancelStopsIt() {
        val home = home()
        row(home, R.string.more_sleep)
        page(home, SleepFragment::class.java)
        assertEquals(home.getString(R.string.more_sleep), title(home))
        AppHost.click(home, home.getString(R.string.sleep_1m))
        // Reaching 00:00:58 shows that the one-minute timer is counting down.
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(home.window.decorView).contains("00:00:58") })
        AppHost.click(home, home.getString(R.string.sleep_off))
        // Time left is taken right after cancelling; it must not change afterwards.
        val left = SleepRepo.time.value
        // Advances the main looper by 3 seconds; a timer still running would lower the time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(false, SleepRepo.running.value)
        assertEquals(left, SleepRepo.time.value)
        backToMore(home)
    }

    @Test
    fun rateOpensTheServedRateUrlForThisApp() {
        val home = home()
        row(home, R.string.more_rate)
        val view = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The rate URL is the server's rate page with this package name as its id.
        assertEquals(AppHost.startServer().baseUrl + "/pages/rate.html?id=" + home.packageName, view.dataString)
        assertTrue(URL(view.dataString).readText().contains("</h1>"))
    }

    @Test
    fun feedbackOffersAnEmailQuotingTheAppsVersion() {
        val home = home()
        row(home, R.string.more_feedback)
        val chooser = shadowOf(home).nextStartedActivity
        // The chooser wraps the email intent in EXTRA_INTENT.
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", email.type)
        val version = home.packageManager.getPackageInfo(home.packageName, 0).versionName!!
        // The body text is the assertion message, so a failure shows it.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!, email.getStringExtra(Intent.EXTRA_TEXT)!!.contains(version))
    }
}
