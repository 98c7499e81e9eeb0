/*
 * Plays the first station from a signed-in Home and waits until it is playing. It then taps the
 * notification's Stop action and checks that both the player and the media session report stopped.
 */
package au.com.quavovan

import android.support.v4.media.session.PlaybackStateCompat
import mediasession.MediaSessionHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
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
        // Stop is tapped only once playback is under way.
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.PLAYING })
        AppHost.tapNotificationAction("Stop")
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.STOPPED })
        // The media session's controller must also report STATE_STOPPED, not just the player.
        assertEquals(PlaybackStateCompat.STATE_STOPPED, MediaSessionHandler.session!!.controller.playbackState.state)
    }
}
