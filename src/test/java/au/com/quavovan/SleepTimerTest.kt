package au.com.quavovan

import android.os.Looper
import app.more.SleepFragment
import au.com.quavovan.view.activity.home.HomeActivity
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import playback.AudioEvent.PlaybackState
import player.Player
import java.time.Duration

/** The More tab's sleep timer over a playing station (its own class, as the player lives for the process). */
@RunWith(AppRunner::class)
class SleepTimerTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    /** A second of the looper's clock, with the player's threads given time to follow. */
    private fun second() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(20)
    }

    @Test
    fun shortestSleepTimerStopsThePlayingStationAtItsEnd() {
        val home = MoreTest.home()
        MoreTest.row(home, R.string.more_sleep)
        MoreTest.page(home, SleepFragment::class.java)
        AppHost.click(home, home.getString(R.string.sleep_1m))
        // The station is played from the stations tab once the timer runs.
        home.binding.bottomNavigationView.selectedItemId = R.id.action_stations
        AppHost.runUntil { AppHost.stationsFragment(home).binding.recyclerView.findViewHolderForAdapterPosition(0) != null }
        PlaybackTest.tapFirstStation(AppHost.stationsFragment(home))
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.PLAYING })
        repeat(45) { second() }
        assertNotEquals(PlaybackState.STOPPED, Player.playbackState)
        assertTrue((1..20).any { second(); Player.playbackState == PlaybackState.STOPPED })
    }
}
