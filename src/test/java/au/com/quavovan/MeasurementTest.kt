package au.com.quavovan

import android.content.Context
import au.com.quavovan.model.stations.StationItem
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** A played station is reported to the audience measurement collector (the stand-in server's GfK S2S side). */
@RunWith(AppRunner::class)
class MeasurementTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }

        /** The events the collector stand-in has recorded, in order. */
        fun collected(): List<JSONObject> = AppHost.startServer().collected.flatMap { post ->
            JSONObject(post).getJSONArray("events").let { events -> (0 until events.length()).map { events.getJSONObject(it) } }
        }

        fun recorded(type: String, mediaId: String) = AppHost.runUntil { collected().any { it["type"] == type && it["mediaId"] == mediaId } }

        fun mediaId(station: Any) = "quavovan_" + (station as StationItem).callsign
    }

    @Test
    fun playingAndStoppingStationsRecordsAStartAndAStopForEach() {
        val stations = PlaybackTest.home()
        for (position in 0..1) {
            stations.binding.recyclerView.scrollToPosition(position)
            AppHost.runUntil { stations.binding.recyclerView.findViewHolderForAdapterPosition(position) != null }
            PlaybackTest.tapFirstStation(stations, position)
            assertTrue(recorded("playLive", mediaId(stations.stationAdapter!!.list[position])))
            assertTrue(recorded("heartbeat", mediaId(stations.stationAdapter!!.list[position])))
            AppHost.tapNotificationAction("Stop")
            assertTrue(recorded("stop", mediaId(stations.stationAdapter!!.list[position])))
        }
        // Each post carries the user id request body, for this installation's id.
        val id = JSONObject(AppHost.startServer().collected.first()).getJSONObject("id")
        val installation = RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("sui_ac_id", null)
        assertEquals(listOf("sensic-sdk-android", "2", installation), listOf(id["source"], id["version"], id.getJSONObject("id")["instanceid"]))
    }
}
