/*
 * Plays the first station from Home, then opens the More tab and the Favourites tab in turn, and
 * watches that playback stays on for three seconds.
 */
package au.com.quavovan

import au.com.quavovan.view.activity.home.HomeActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import playback.AudioEvent.PlaybackState
import player.Player

/** The More and Favourites tabs attach their cast listener to the player without stopping what plays. */
@RunWith(AppRunner::class)
class CastTabsTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun openingMoreAndFavouritesLeavesTheStationPlaying() {
        val stations = PlaybackTest.home()
        PlaybackTest.tapFirstStation(stations)
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.PLAYING })
        val home = stations.requireActivity() as HomeActivity
        AppHost.moreRows(home)
        home.binding.bottomNavigationView.selectedItemId = R.id.action_favourites
        // The assertion passes only if the condition that playback left PLAYING is never seen
        // during the 3000 ms this call runs for.
        assertFalse(AppHost.runUntil(3000) { Player.playbackState != PlaybackState.PLAYING })
    }
}
