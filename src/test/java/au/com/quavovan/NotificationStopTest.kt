package au.com.quavovan

import android.app.NotificationManager
import android.support.v4.media.session.PlaybackStateCompat
import mediasession.MediaSessionHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playback.AudioEvent.PlaybackState
import player.Player

/** The playing station's notification: its Stop action stops playback. */
@RunWith(AppRunner::class)
class NotificationStopTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun stopFromTheNotificationStopsPlayback() {
        PlaybackTest.tapFirstStation(PlaybackTest.home())
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.PLAYING })
        val app = RuntimeEnvironment.getApplication()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        shadowOf(app).clearStartedServices()
        notification.actions.single { it.title == "Stop" }.actionIntent.send()
        // The system hands the started intent to the running player service.
        Player.playerService!!.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.STOPPED })
        assertEquals(PlaybackStateCompat.STATE_STOPPED, MediaSessionHandler.session!!.controller.playbackState.state)
    }
}
