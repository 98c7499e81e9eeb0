/*
 * Checks the recent-stations record after plays. Two stations are played in turn, the second
 * reached through the notification's Next action. Their ids must then appear once each, in play
 * order, in StationRepo, in default shared preferences and in the listener's record. The second
 * test runs StationRepo.init again before a play and expects only that play's station to be
 * appended.
 */
package au.com.quavovan

import androidx.preference.PreferenceManager
import app.core2.Core
import au.com.quavovan.model.stations.StationRepo
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import playback.AudioEvent.PlaybackState
import player.Player

/** Each play records its station once in the recent stations, on this device and in the listener's record. */
@RunWith(AppRunner::class)
class RecentStationsTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun twoStationsPlayedOneAfterTheOtherAreRecordedOnceEachInOrder() {
        val stations = PlaybackTest.home()
        PlaybackTest.tapFirstStation(stations)
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.PLAYING })
        // Next moves the player to the adapter's second station, which list[1] below must match.
        AppHost.tapNotificationAction("Next")
        val list = stations.stationAdapter!!.list
        assertTrue(AppHost.runUntil { Player.currentService == list[1] && Player.playbackState == PlaybackState.PLAYING })
        // The condition is never true, so this always runs the full 2000 and lets the recording's
        // pending work finish before the checks.
        AppHost.runUntil(2000) { false }
        val ids = listOf(list[0].theId, list[1].theId)
        assertEquals(ids, StationRepo.recentStationIds.value)
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // The stored string must equal Gson's JSON for the same id list, in the same order.
        assertEquals(Gson().toJson(ids), prefs.getString("latestStationsKey", null))
        assertEquals(ids, AppHost.userRecord(FirebaseAuth.getInstance().currentUser!!.uid).child("listenedStationIds").value)
    }

    /** A start run again (the retry after a failed start) still records a play once. */
    @Test
    fun aPlayAfterARepeatedStartIsRecordedOnce() {
        val stations = PlaybackTest.home()
        // Home has already started the repo, so this init is the repeat the test is about.
        StationRepo.init(Core.config)
        // Ids recorded before this play are excluded by dropping this many from the front below.
        val before = StationRepo.recentStationIds.value.size
        val first = stations.stationAdapter!!.list[0].theId
        PlaybackTest.tapFirstStation(stations)
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.PLAYING })
        AppHost.runUntil(2000) { false }
        val recorded = StationRepo.recentStationIds.value.drop(before)
        // The other case starts Home with nothing playing and no station recorded.
        StationRepo.onLogout()
        AppHost.runUntil { Player.playbackState == PlaybackState.STOPPED }
        assertEquals(listOf(first), recorded)
    }
}
