package au.com.quavovan

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.notification.NotificationImageTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import playback.AudioEvent.PlaybackState
import player.Player

/** The playing station's notification offers Next, not Prev, on the first station of the list; Next plays the second (an image of the first loaded only then is dropped), whose Prev goes back. */
@RunWith(AppRunner::class)
class NotificationNextTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun nextAndPrevFromTheNotificationMoveAlongTheList() {
        val stations = PlaybackTest.home()
        PlaybackTest.tapFirstStation(stations)
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.PLAYING })
        assertEquals(listOf("Stop", "Next"), AppHost.notificationActions())
        val app = RuntimeEnvironment.getApplication()
        val late = NotificationImageTarget(app, null, Player.notificationHelper.detail!!, Player.notificationHelper, false)
        AppHost.tapNotificationAction("Next")
        assertTrue(AppHost.runUntil { Player.currentService == stations.stationAdapter!!.list[1] && Player.playbackState == PlaybackState.PLAYING })
        // The first station's image, loaded only now, leaves the second's notification as it is.
        val shown = Player.notificationHelper.detail!!
        val stale = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        late.onResourceReady(BitmapDrawable(app.resources, stale))
        assertSame(shown, Player.notificationHelper.detail)
        assertNotSame(stale, shown.largeImage)
        // Past the first station the notification offers Prev, which goes back to it.
        assertTrue(AppHost.runUntil { AppHost.notificationActions().contains("Prev") })
        AppHost.tapNotificationAction("Prev")
        assertTrue(AppHost.runUntil { Player.currentService == stations.stationAdapter!!.list[0] })
    }
}
