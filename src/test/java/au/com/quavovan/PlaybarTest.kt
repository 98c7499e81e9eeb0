/*
 * Uses PlaybackTest's Home to check the playbar's button. It shows the play drawable before
 * anything plays and switches to stop once the first station plays. A tap on the playbar container
 * then stops the player, and the button returns to play. Each change is polled together with the
 * player's state.
 */
package au.com.quavovan

import au.com.quavovan.view.activity.home.HomeActivity
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import playback.AudioEvent.PlaybackState
import player.Player

/** Home's playbar follows the player and stops it. */
@RunWith(AppRunner::class)
class PlaybarTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun playbarShowsStopWhilePlayingAndItsTapStops() {
        val stations = PlaybackTest.home()
        val playbar = (stations.requireActivity() as HomeActivity).binding.playbar
        val button = playbar.playButton.playButton!!
        assertSame(button.playDrawable, button.drawable)
        PlaybackTest.tapFirstStation(stations)
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.PLAYING && button.drawable === button.stopDrawable })
        playbar.container.performClick()
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.STOPPED && button.drawable === button.playDrawable })
    }
}
