package au.com.quavovan

import au.com.quavovan.model.recent.RecentTracks
import au.com.quavovan.view.activity.home.HomeActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import java.net.URL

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
        val now = Gson().fromJson(URL(stations.stationAdapter!!.list[0].playoutFeedUrl).readText(), RecentTracks::class.java).recentAndNowPlayingTrackList!![0]
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(home.window.decorView).containsAll(listOf(now.title, now.artist)) })
    }
}
