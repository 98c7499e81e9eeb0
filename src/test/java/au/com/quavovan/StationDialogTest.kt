package au.com.quavovan

import android.app.Activity
import app.databinding.FavouriteButtonBinding
import app.favourites.FavouritesHostFragment
import app.stations2.StationViewHolder
import au.com.quavovan.model.stations.StationRepo
import au.com.quavovan.view.activity.dialog.StationDialogActivity
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import recentplayed.RecentlyPlayedFragment
import java.time.Duration

/** A favourites row's overflow opens the station dialog; its answer is carried out by the tab. */
@RunWith(AppRunner::class)
class StationDialogTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    /** Opens the dialog from the row at [position], taps [button] of it and hands its result back. */
    private fun answerDialog(tab: FavouritesHostFragment, position: Int, button: (FavouriteButtonBinding) -> Unit) {
        val list = FavouritesTest.list(tab)
        (list.binding.recyclerView.findViewHolderForAdapterPosition(position) as StationViewHolder).binding.overflowIcon.performClick()
        val home = tab.requireActivity()
        val request = shadowOf(home).nextStartedActivityForResult.intent
        val dialog = AppHost.start(request) as StationDialogActivity
        button(dialog.binding as FavouriteButtonBinding)
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).resultCode)
        shadowOf(home).receiveResult(request, shadowOf(dialog).resultCode, shadowOf(dialog).resultIntent)
    }

    @Test
    fun removeFavouriteDropsTheStationAndRecentlyPlayedOpensItsPage() {
        // Frames come every 16 ms of the looper's clock, as a display's do: the recently played page of a favourite shows
        // the visualizer, whose endless animation would otherwise hold the looper at one instant.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val tab = FavouritesTest.favouritesList()
        answerDialog(tab, 0) { it.mPrimaryButton.performClick() }
        val left = listOf("festival", "chill")
        assertTrue(AppHost.runUntil { FavouritesTest.shown(tab) == left })
        assertEquals(left, AppHost.userRecord(FirebaseAuth.getInstance().currentUser!!.uid).child("favouriteStationIds").value)
        answerDialog(tab, 1) { it.mSecondaryButton.performClick() }
        assertTrue(AppHost.runUntil { (tab.currentFragment.current as? RecentlyPlayedFragment)?.isResumed == true })
        assertEquals("chill", tab.viewModel.stationItem.value?.theId)
    }
}
