package au.com.quavovan

import android.location.Location
import au.com.quavovan.model.api.Api
import au.com.quavovan.model.location.LocationRepo
import au.com.quavovan.model.stations.StationRepo
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The app's own feed classes read the stand-in server: the served config, then the stations feed by location. */
@RunWith(AppRunner::class)
class StationFeedTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun servedConfigAndStationsNearestFirst() {
        AppHost.launch()
        assertTrue(Api.stationFeedUrl!!.startsWith(AppHost.startServer().baseUrl))
        // Perth: the stand-in's Swan Coast transmitter is the nearest. The start loads stations once a user is
        // signed in and located; here the stations feed is started as it does then.
        LocationRepo.setLocation(Location("test").apply { latitude = -31.95; longitude = 115.86 })
        StationRepo.init(null)
        StationRepo.startFeedAsync()
        assertTrue(AppHost.runUntil { StationRepo.stationDataItem.value.stations?.firstOrNull()?.theId == "swancoast" })
    }

    /** Started again while it still loads, the stations feed tells the second caller its result too. */
    @Test
    fun aStartWhileTheFeedRunsHearsItsResult() {
        AppHost.launch()
        StationRepo.init(null)
        StationRepo.startFeedAsync()
        assertTrue(AppHost.runUntil { StationRepo.feed?.isRunning == true })
        var loaded = false
        StationRepo.startFeedAsync({ loaded = true })
        assertTrue(AppHost.runUntil { loaded })
    }
}
