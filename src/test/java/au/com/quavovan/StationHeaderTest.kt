package au.com.quavovan

import app.databinding.PlayerBindingBase
import au.com.quavovan.model.onair.OnAirResponse
import au.com.quavovan.model.recent.RecentTracks
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import playback.AudioEvent.PlaybackState
import player.Player
import recentplayed.RecentlyPlayedFragment
import java.net.URL

/** The stations carousel's header: favourite and recently played for the station shown; the recently played page and its play button. */
@RunWith(AppRunner::class)
class StationHeaderTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }

        /** The station's track now playing, then the earlier ones, as its playout feed serves them. */
        fun tracks(station: StationItem) = Gson().fromJson(URL(station.playoutFeedUrl).readText(), RecentTracks::class.java).recentAndNowPlayingTrackList!!
    }

    @Test
    fun favouriteTogglesTheShownStationAndRecentlyPlayedOpensItsPageWhichPlaysIt() {
        val stations = PlaybackTest.home()
        val header = stations.binding
        AppHost.runUntil { stations.viewModel.stationLive.value != null }
        val id = stations.viewModel.stationLive.value!!.theId!!
        val tracks = tracks(stations.viewModel.stationLive.value!!)
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(header.root).contains(tracks[0].title) })
        header.playLayout.performClick()
        assertTrue(StationRepo.isFavouriteStation(id))
        assertEquals(true, stations.viewModel.favouriteLive.value)
        // The track stays in the header beside the favourite's label.
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(header.root).containsAll(listOf(tracks[0].title, tracks[0].artist, "Remove from favourites")) })
        header.playLayout.performClick()
        assertFalse(StationRepo.isFavouriteStation(id))
        header.recentLayout.performClick()
        val stack = stations.parentFragment!!.childFragmentManager
        val station = stations.viewModel.stationLive.value!!
        var page: PlayerBindingBase? = null
        // The page lists the station's played tracks from its playout feed and takes the show on air from the on-air feed.
        assertTrue(AppHost.runUntil {
            page = stack.fragments.filterIsInstance<RecentlyPlayedFragment>().firstOrNull { it.isResumed }?.binding
            page != null && page!!.recyclerView.childCount > 0 && page!!.viewModel.onAirShow.value != null
        })
        // Under the station's name, the track now playing heads the page and the earlier ones are its rows.
        val texts = AppHost.visibleTexts(page!!.recyclerView.rootView)
        assertTrue(texts.toString(), texts.containsAll(listOf(tracks[0].title, tracks[0].artist, "${station.theTitle} Recently Played", tracks[1].title, tracks[1].artist)))
        val onAir = Gson().fromJson(URL("${AppHost.startServer().baseUrl}/onair?station=$id").readText(), OnAirResponse::class.java)
        assertEquals(onAir.onAirList!![0].onAir!![0].title, page!!.viewModel.onAirShow.value!!.title)
        // Its play button plays the station.
        page!!.playButton.performClick()
        assertTrue(AppHost.runUntil { Player.currentService == station && Player.playbackState == PlaybackState.PLAYING })
    }
}
