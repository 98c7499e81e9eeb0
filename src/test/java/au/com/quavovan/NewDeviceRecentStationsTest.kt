package au.com.quavovan

import au.com.quavovan.model.stations.StationRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** A fresh install signed in to an account that has listened before takes its recent stations from the account's record. */
@RunWith(AppRunner::class)
class NewDeviceRecentStationsTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun aFreshInstallTakesTheRecordsStationIdsAndStartsOnTheLastPlayed() {
        PlaybackTest.home {
            listenedStationIds = arrayListOf("swancoast", "festival")
            listenedStations = arrayListOf("Swan Coast 94.5", "Festival 98.7")
        }
        assertTrue(AppHost.runUntil { StationRepo.currentStation != null })
        assertEquals(listOf("swancoast", "festival"), StationRepo.recentStationIds.value)
        assertEquals("festival", StationRepo.currentStation!!.theId)
    }
}
