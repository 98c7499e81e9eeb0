package au.com.quavovan

import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import playback.AudioEvent.PlaybackState
import player.Player

/** With audience measurement off in the served config, a station still plays and nothing reaches the collector. */
@RunWith(AppRunner::class)
class MeasurementOffTest {
    companion object {
        @JvmStatic @BeforeClass fun measurementOff() {
            AppHost.startServerWith("config/android_config.xml") { it.replace("gfkEnabled=\"true\"", "gfkEnabled=\"false\"") }
        }
    }

    @Test
    fun aStationPlaysWithMeasurementOff() {
        PlaybackTest.tapFirstStation(PlaybackTest.home())
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.PLAYING })
        AppHost.runUntil(2000) { false }
        assertTrue(MeasurementTest.collected().isEmpty())
    }
}
