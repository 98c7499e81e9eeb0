package au.com.quavovan

import android.app.NotificationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playback.AudioEvent.PlaybackState
import player.Player

/** The playing station's notification offers Next, not Prev, on the first station of the list; Next plays the second. */
@RunWith(AppRunner::class)
class NotificationNextTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun nextFromTheNotificationPlaysTheNextStation() {
        val stations = PlaybackTest.home()
        PlaybackTest.tapFirstStation(stations)
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.PLAYING })
        val app = RuntimeEnvironment.getApplication()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals(listOf("Stop", "Next"), notification.actions.map { it.title.toString() })
        shadowOf(app).clearStartedServices()
        notification.actions.single { it.title == "Next" }.actionIntent.send()
        // The system hands the started intent to the running player service.
        Player.playerService!!.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        assertTrue(AppHost.runUntil { Player.currentService == stations.stationAdapter!!.list[1] })
    }
}
