/*
 * Signs a listener in, taps the first station on Home's carousel and checks the player, the media
 * session and the stream URL it chose. The companion's home and tapFirstStation are also called by
 * other test classes. home signs in with fixed profile values, grants coarse location, launches
 * and returns the stations fragment. The test rebuilds the expected query from the same email,
 * birth year, gender and postcode and matches it against the playing source's media URL.
 */
package au.com.quavovan

import android.Manifest
import android.support.v4.media.session.PlaybackStateCompat
import androidx.fragment.app.FragmentActivity
import app.stations2.StationsAdapter
import app.ui.stations.StationsFragment
import au.com.quavovan.model.login.RadioAppUser
import mediasession.MediaSessionHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playback.AudioEvent.PlaybackState
import playback.PlaybackSourceItem
import player.Player
import java.security.MessageDigest
import java.util.Calendar

/** Playing a station from Home: the player service, the stand-in's PLS and WAV stream. */
@RunWith(AppRunner::class)
class PlaybackTest {
    companion object {
        const val EMAIL = "listener@example.com"

        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }

        /** Signs a Perth listener in (their record as [record] leaves it), starts the app and returns Home's stations carousel. */
        fun home(record: RadioAppUser.() -> Unit = {}): StationsFragment {
            // The record lambda runs after the default fields are set, so a caller can override
            // any of them before sign-in.
            AppHost.signIn(EMAIL, RadioAppUser(firstName = "Lee", postcode = "6000", gender = "female", yearOfBirth = "1990").apply(record))
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
            return AppHost.stationsFragment(AppHost.launch() as FragmentActivity)
        }

        /**
         * The row at position must already be bound: findViewHolderForAdapterPosition returns null
         * otherwise, and the cast then throws.
         */
        fun tapFirstStation(stations: StationsFragment, position: Int = 0) =
            (stations.binding.recyclerView.findViewHolderForAdapterPosition(position) as StationsAdapter.RowViewHolder).binding.rootLayout.performClick()
    }

    @Test
    fun tappingAStationPlaysItsStreamBuiltFromTheListenersData() {
        tapFirstStation(home())
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.PLAYING })
        assertEquals(PlaybackStateCompat.STATE_PLAYING, MediaSessionHandler.session!!.controller.playbackState.state)
        // The listener value is the lowercase hex SHA-256 of the email, two characters per byte,
        // so 64 characters.
        val emailHash = MessageDigest.getInstance("SHA-256").digest(EMAIL.toByteArray()).joinToString("") { "%02x".format(it) }
        // Age uses the current calendar year minus the year of birth given in home(), so the
        // expectation follows the clock rather than a fixed number.
        val age = Calendar.getInstance()[Calendar.YEAR] - 1990
        val url = (Player.getCurrentSource() as PlaybackSourceItem).getPlaybackEntry()!!.getMediaUrl()!!
        // The gender "female" from home() must appear in the query as "f", and postcode 6000
        // unchanged.
        assertTrue(url, url.startsWith(AppHost.startServer().baseUrl + "/streams/swancoast/high.pls?listener=$emailHash&age=$age&gender=f&postcode=6000&"))
        // The session part is 36 hex digits and hyphens, the length of a UUID string, and must end
        // the URL.
        assertTrue(url, Regex(".*&country=au&session=[0-9a-f-]{36}").matches(url))
    }
}
