package au.com.quavovan

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The measurement agent's validator: the collector's clock, 10 minutes behind the device's, puts every event
 * after the start before it, so the heartbeat and the stop are not sent.
 */
@RunWith(AppRunner::class)
class MeasurementClockTest {
    companion object {
        @JvmStatic @BeforeClass fun collectorBehind() {
            AppHost.startServerWith("server.properties") { it.replace("gfk.clockOffsetSeconds=0", "gfk.clockOffsetSeconds=-600") }
        }
    }

    @Test
    fun eventsBehindTheStartOnTheCollectorsClockAreNotSent() {
        val stations = PlaybackTest.home()
        PlaybackTest.tapFirstStation(stations)
        val station = MeasurementTest.mediaId(stations.stationAdapter!!.list[0])
        assertTrue(MeasurementTest.recorded("playLive", station))
        AppHost.runUntil(8000) { false }
        AppHost.tapNotificationAction("Stop")
        AppHost.runUntil(2000) { false }
        assertEquals(listOf("playLive"), MeasurementTest.collected().filter { it["mediaId"] == station }.map { it["type"] })
    }
}
