package au.com.quavovan

import androidx.recyclerview.widget.RecyclerView
import au.com.quavovan.model.stations.StationRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import recentplayed.RecentlyPlayedFragment

/** The stations carousel's header: favourite and recently played for the station shown. */
@RunWith(AppRunner::class)
class StationHeaderTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun favouriteTogglesTheShownStationAndRecentlyPlayedOpensItsPage() {
        val stations = PlaybackTest.home()
        val header = stations.binding
        AppHost.runUntil { stations.viewModel.stationLive.value != null }
        val id = stations.viewModel.stationLive.value!!.theId!!
        header.playLayout.performClick()
        assertTrue(StationRepo.isFavouriteStation(id))
        assertEquals(true, stations.viewModel.favouriteLive.value)
        header.playLayout.performClick()
        assertFalse(StationRepo.isFavouriteStation(id))
        header.recentLayout.performClick()
        val stack = stations.parentFragment!!.childFragmentManager
        // The page lists the station's played tracks from its playout feed.
        assertTrue(AppHost.runUntil { stack.fragments.any { it is RecentlyPlayedFragment && it.isResumed && (it.view as RecyclerView).adapter!!.itemCount > 0 } })
    }
}
