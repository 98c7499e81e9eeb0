package au.com.quavovan

import android.content.Context
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.view.activity.home.HomeActivity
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
        // Station 0 stops from the notification, station 1 when station 2 is tapped while it plays, station 2 from the playbar.
        for (position in 0..2) {
            stations.binding.recyclerView.scrollToPosition(position)
            AppHost.runUntil { stations.binding.recyclerView.findViewHolderForAdapterPosition(position) != null }
            PlaybackTest.tapFirstStation(stations, position)
            if (position == 2) assertTrue(recorded("stop", mediaId(stations.stationAdapter!!.list[1])))
            assertTrue(recorded("playLive", mediaId(stations.stationAdapter!!.list[position])))
            assertTrue(recorded("heartbeat", mediaId(stations.stationAdapter!!.list[position])))
            when (position) {
                0 -> AppHost.tapNotificationAction("Stop")
                2 -> (stations.requireActivity() as HomeActivity).binding.playbar.container.performClick()
            }
            if (position != 1) assertTrue(recorded("stop", mediaId(stations.stationAdapter!!.list[position])))
        }
        // Each post carries the user id request body, for this installation's id.
        val id = JSONObject(AppHost.startServer().collected.first()).getJSONObject("id")
        val installation = RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("sui_ac_id", null)
        assertEquals(listOf("sensic-sdk-android", "2", installation), listOf(id["source"], id["version"], id.getJSONObject("id")["instanceid"]))
    }
}
