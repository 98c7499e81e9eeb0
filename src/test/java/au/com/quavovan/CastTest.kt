package au.com.quavovan

import androidx.mediarouter.media.MediaRouter
import app.favourites.FavouritesHostFragment
import app.more.ChildContainerFragment
import app.search.list.SearchContainerFragment
import au.com.quavovan.view.activity.home.HomeActivity
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import playback.AudioEvent.PlaybackState
import player.Player
import java.time.Duration

/** A cast device on the network: the tabs' route buttons show, a session on it takes the station over, ending it returns to the phone. */
@RunWith(AppRunner::class)
class CastTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun aCastSessionTakesTheStationOverAndEndingItReturnsToThePhone() {
        // Frames every 16 ms of the looper's clock, as a display's: the Search tab's row of the station playing on the phone
        // shows the visualizer, whose endless animation would otherwise hold the looper at one instant until the stream ends.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val stations = PlaybackTest.home()
        PlaybackTest.tapFirstStation(stations)
        assertTrue(AppHost.runUntil { Player.playbackState == PlaybackState.PLAYING })
        val phone = Player.config.controller.getCurrentBearer()
        val app = RuntimeEnvironment.getApplication()
        val router = MediaRouter.getInstance(app)
        router.addProvider(CastDevice(app, CastContext.getSharedInstance(app).castOptions.receiverApplicationId))
        val favourites = AppHost.tab(stations.requireActivity() as HomeActivity, R.id.action_favourites, FavouritesHostFragment::class.java)
        assertTrue(AppHost.runUntil { favourites.castButton.isShown && favourites.castButton.isEnabled })

        router.routes.single { it.name == "Living Room TV" }.select()
        assertTrue(AppHost.runUntil { Player.config.controller.isCasting() })
        val session = CastContext.getSharedInstance(app).sessionManager.currentSession as CastSession
        val receiver = Shadow.extract<CastReceiver>(session.remoteMediaClient)
        assertTrue(AppHost.runUntil { receiver.loaded != null })
        val stream = receiver.loaded!!.contentId
        assertTrue(stream, stream.startsWith(AppHost.startServer().baseUrl + "/audio/swancoast/"))
        assertEquals(Player.currentService!!.getTitle(), receiver.loaded!!.metadata!!.getString(MediaMetadata.KEY_TITLE))
        assertNotEquals(PlaybackState.PLAYING, phone.getPlaybackState())
        // The playbar's stop pauses the receiver, its play resumes it there.
        val playbar = (stations.requireActivity() as HomeActivity).binding.playbar
        playbar.container.performClick()
        assertTrue(AppHost.runUntil { session.remoteMediaClient!!.playerState == MediaStatus.PLAYER_STATE_PAUSED })
        playbar.container.performClick()
        assertTrue(AppHost.runUntil { session.remoteMediaClient!!.playerState == MediaStatus.PLAYER_STATE_PLAYING })
        // Another station tapped on Home goes to the receiver; once the route is left, the playbar plays it on the phone.
        val home = stations.requireActivity() as HomeActivity
        home.binding.bottomNavigationView.selectedItemId = R.id.action_stations
        val list = AppHost.stationsFragment(home)
        list.binding.recyclerView.scrollToPosition(1)
        assertTrue(AppHost.runUntil { list.binding.recyclerView.findViewHolderForAdapterPosition(1) != null })
        PlaybackTest.tapFirstStation(list, 1)
        val second = "/audio/" + list.stationAdapter!!.list[1].theId + "/"
        assertTrue(AppHost.runUntil { receiver.loaded!!.contentId.startsWith(AppHost.startServer().baseUrl + second) })

        router.unselect(MediaRouter.UNSELECT_REASON_STOPPED)
        assertTrue(AppHost.runUntil { Player.config.controller.getCurrentBearer() === phone && Player.playbackState != PlaybackState.PLAYING })
        playbar.container.performClick()
        assertTrue(AppHost.runUntil { phone.getPlaybackState() == PlaybackState.PLAYING })
        assertTrue(AppHost.startServer().requested.any { it.startsWith(second) })
        // The Search and More tabs' route buttons show the device too.
        val search = AppHost.tab(home, R.id.action_search, SearchContainerFragment::class.java)
        assertTrue(AppHost.runUntil { search.castButton.isShown })
        val more = AppHost.tab(home, R.id.action_more, ChildContainerFragment::class.java)
        assertTrue(AppHost.runUntil { more.castButton().isShown })
    }
}
