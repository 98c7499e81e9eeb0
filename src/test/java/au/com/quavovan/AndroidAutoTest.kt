package au.com.quavovan

import android.app.UiModeManager
import android.content.ComponentName
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import au.com.quavovan.model.login.RadioAppUser
import au.com.quavovan.model.stations.StationItem
import com.renvolia.framework.androidauto.view.activity.androidautolockscreen.AndroidAutoLockScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playback.AudioEvent.PlaybackState
import player.Player
import mediasession.MediaSessionHandler

/** A car head unit (car UI mode, a media browser client) lists the app's stations and plays the one chosen. */
@RunWith(AppRunner::class)
class AndroidAutoTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }

        /** The head unit: car mode on, connected to the app's media browser service; returns its session controller too. */
        fun connectCar(): Pair<MediaBrowserCompat, MediaControllerCompat> {
            val app = RuntimeEnvironment.getApplication()
            app.getSystemService(UiModeManager::class.java)!!.enableCarMode(0)
            var connected = false
            val browser = MediaBrowserCompat(app, ComponentName(app, RadioAppMediaBrowserService::class.java),
                object : MediaBrowserCompat.ConnectionCallback() { override fun onConnected() { connected = true } }, null)
            browser.connect()
            assertTrue(AppHost.runUntil { connected })
            return browser to MediaControllerCompat(app, browser.sessionToken)
        }

        /** The items the car is given for [parentId], once they arrive. */
        fun children(browser: MediaBrowserCompat, parentId: String): List<MediaBrowserCompat.MediaItem> {
            var items: List<MediaBrowserCompat.MediaItem>? = null
            browser.subscribe(parentId, object : MediaBrowserCompat.SubscriptionCallback() {
                override fun onChildrenLoaded(id: String, children: MutableList<MediaBrowserCompat.MediaItem>) { items = children }
            })
            AppHost.runUntil { items != null }
            browser.unsubscribe(parentId)
            return items ?: emptyList()
        }
    }

    @Test
    fun carListsStationsFavouritesAndNearbyAndPlaysTheChosenOne() {
        AppHost.signIn(PlaybackTest.EMAIL, RadioAppUser(firstName = "Lee", postcode = "6000", gender = "female", yearOfBirth = "1990"))
        val (browser, _) = connectCar()
        assertEquals(listOf("__STATIONS__", "__FAVOURITES__", "__NEARBY__"), children(browser, browser.root).map { it.mediaId })
        val stations = children(browser, "__STATIONS__")
        assertEquals(listOf("Swan Coast 94.5", "Festival 98.7", "Yarra 101.3"), stations.take(3).map { it.description.title.toString() })
        // The session's transport controls reach its callback as the system delivers them (Robolectric's
        // controller does not carry them across).
        MediaSessionHandler.onPlayFromMediaId(stations[1].mediaId, null)
        assertTrue(AppHost.runUntil { (Player.currentService as StationItem).theTitle == "Festival 98.7" && Player.playbackState == PlaybackState.PLAYING })
        MediaSessionHandler.onSkipToNext()
        assertTrue(AppHost.runUntil { (Player.currentService as StationItem).theTitle == "Yarra 101.3" && Player.playbackState == PlaybackState.PLAYING })
        // The phone's app, opened while the car is connected, shows the lock screen.
        val app = RuntimeEnvironment.getApplication()
        AppHost.start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertTrue(AppHost.runUntil { shadowOf(app).nextStartedActivity?.component?.className == AndroidAutoLockScreenActivity::class.java.name })
    }
}
