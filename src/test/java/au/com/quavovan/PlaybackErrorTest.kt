/*
 * Points the first station's high and low stream URLs at a path the server does not serve, then
 * taps the station. It checks the error toast, the session's error code and the stopped state. It
 * then counts the server's requests for that path and taps again, expecting a new request.
 */
package au.com.quavovan

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import playback.AudioEvent.PlaybackState
import playback.PlaybackError
import player.Player
import mediasession.MediaSessionHandler

/** A station whose stream the stand-in server doesn't have: playback ends in the app's playback error, and a second tap tries it again. */
@RunWith(AppRunner::class)
class PlaybackErrorTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun aStreamTheServerDoesNotHaveEndsInThePlaybackError() {
        val stations = PlaybackTest.home()
        stations.stationAdapter!!.list[0].apply {
            highQualityStreamUrl = AppHost.startServer().baseUrl + "/streams/gone/high.pls"
            lowQualityStreamUrl = AppHost.startServer().baseUrl + "/streams/gone/low.pls"
            // The old sources are cleared before gsonPostProcess runs again on the new URLs.
            getSources().clear()
            gsonPostProcess()
        }
        PlaybackTest.tapFirstStation(stations)
        val app = RuntimeEnvironment.getApplication()
        // The result is ignored; the assertEquals below reports a missing or different toast.
        AppHost.runUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.playback_error), ShadowToast.getTextOfLatestToast())
        // The session carries PLAYLIST_PARSE_ERROR's value as its error code.
        assertEquals(PlaybackError.PLAYLIST_PARSE_ERROR.value, MediaSessionHandler.session!!.controller.playbackState.errorCode)
        assertEquals(PlaybackState.STOPPED, Player.playbackState)
        // Tapped again, the station that failed asks for its stream again.
        val asked = AppHost.startServer().requested.count { it.startsWith("/streams/gone/") }
        PlaybackTest.tapFirstStation(stations)
        // Strictly more requests than before the tap shows that the stream was fetched again.
        assertTrue(AppHost.runUntil { AppHost.startServer().requested.count { it.startsWith("/streams/gone/") } > asked })
    }
}
