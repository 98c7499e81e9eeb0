package au.com.quavovan

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import playback.AudioEvent.PlaybackState
import player.Player

/** The playing station's notification offers Next, not Prev, on the first station of the list; Next plays the second, whose Prev goes back. */
@RunWith(AppRunner::class)
class NotificationNextTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun nextAndPrevFromTheNotificationMoveAlongTheList() {
        val stations = PlaybackTest.home()
        PlaybackTest.tapFirstStation(stations)
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.PLAYING })
        assertEquals(listOf("Stop", "Next"), AppHost.notificationActions())
        AppHost.tapNotificationAction("Next")
        assertTrue(AppHost.runUntil { Player.currentService == stations.stationAdapter!!.list[1] && Player.playbackState == PlaybackState.PLAYING })
        // Past the first station the notification offers Prev, which goes back to it.
        assertTrue(AppHost.runUntil { AppHost.notificationActions().contains("Prev") })
        AppHost.tapNotificationAction("Prev")
        assertTrue(AppHost.runUntil { Player.currentService == stations.stationAdapter!!.list[0] })
    }
}
