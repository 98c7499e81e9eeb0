package au.com.quavovan

import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import au.com.quavovan.model.recent.RecentTracksRepo
import au.com.quavovan.view.activity.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import player.Player

@RunWith(AppRunner::class)
class HomeTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun signedInStartShowsServedStationsInOrder() {
        // A Perth listener whose device gives no location: the stations come nearest their postcode first.
        val stations = PlaybackTest.home()
        val home = stations.requireActivity()
        assertEquals(HomeActivity::class.java, home.javaClass)
        assertEquals(
            listOf("Swan Coast 94.5", "Festival 98.7", "Yarra 101.3", "National Classics", "Harbour FM", "Chill Digital", "River City 97.9"),
            stations.stationAdapter!!.list.map { it.theTitle }
        )
        // The first station's card shows the track it plays now (its playout feed).
        val now = StationHeaderTest.tracks(stations.stationAdapter!!.list[0])[0]
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(home.window.decorView).containsAll(listOf(now.title, now.artist)) })
    }

    /** The navigation bar's inset pads Home's bottom and leaves its start alone. */
    @Test
    fun theNavigationBarsInsetPadsHomesBottom() {
        val home = PlaybackTest.home().requireActivity() as HomeActivity
        val root = home.binding.root
        ViewCompat.dispatchApplyWindowInsets(root, WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 0, 0, 48)).build())
        assertEquals(listOf(0, 48), listOf(root.paddingStart, root.paddingBottom))
    }

    /** The cards' track feeds that Home lets go stop listening to the player. */
    @Test
    fun trackFeedsHomeLetsGoStopListeningToThePlayer() {
        val stations = PlaybackTest.home()
        val now = StationHeaderTest.tracks(stations.stationAdapter!!.list[0])[0]
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(stations.requireActivity().window.decorView).contains(now.title) })
        val listeners = Player::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(Player) as List<*>
        assertEquals(emptyList<Any>(), listeners.filter { it is RecentTracksRepo && it !in RecentTracksRepo.recentRepos })
    }
}
