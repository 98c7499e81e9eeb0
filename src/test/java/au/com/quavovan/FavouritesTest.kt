/*
 * Tests of Home's Favourites tab, plus companion helpers that FavouritesSearchTest also uses.
 * favouritesList marks the three ids in FAVOURITES, opens the tab, switches it to its list step
 * and waits until the list shows them. shown reads the ids the list adapter currently shows. One
 * test drags a row in reorder mode and checks that confirming saves the new order to StationRepo
 * and to the user's record. The other checks a row's title and description against the station's
 * data.
 */
package au.com.quavovan

import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper
import app.favourites.FavouriteListFragment
import app.favourites.FavouritesHostFragment
import app.stations2.StationViewHolder
import au.com.quavovan.model.stations.StationRepo
import au.com.quavovan.view.activity.home.HomeActivity
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** Home's Favourites tab: the favourites as a list, reordered and saved. */
@RunWith(AppRunner::class)
class FavouritesTest {
    companion object {
        /**
         * The ids in the order the list is expected to show them; every comparison with shown uses
         * this order.
         */
        val FAVOURITES = listOf("yarra", "festival", "chill")

        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }

        /** Marks [FAVOURITES], opens Home's Favourites tab and its list step; returns the tab. */
        fun favouritesList(): FavouritesHostFragment {
            val home = PlaybackTest.home().requireActivity() as HomeActivity
            // Marked in list order before the tab opens; the wait below expects the same order
            // back.
            FAVOURITES.forEach { StationRepo.addToFavourites(it) }
            val tab = AppHost.tab(home, R.id.action_favourites, FavouritesHostFragment::class.java)
            // shown gives null until the list step is current with a view, so the wait below needs
            // this click.
            tab.binding.menuButton.performClick()
            assertTrue(AppHost.runUntil { shown(tab) == FAVOURITES })
            return tab
        }

        /**
         * Casts without a check, unlike shown, so call it only once the list step is current.
         */
        fun list(tab: FavouritesHostFragment) = tab.currentFragment.current as FavouriteListFragment

        /** The ids of the rows the tab's list shows. */
        fun shown(tab: FavouritesHostFragment): List<String>? =
            (tab.currentFragment.current as? FavouriteListFragment)?.takeIf { it.view != null }?.adapter?.filteredStations?.map { it.theId!! }
    }

    @Test
    fun aRowDraggedInReorderModeIsSavedOnConfirm() {
        val tab = favouritesList()
        // The wait below checks that this click turns on the adapter's reorderMode.
        tab.binding.doneButton.performClick()
        val rv = list(tab).binding.recyclerView
        // Row 1 must also be laid out, because the drag targets its bounds.
        assertTrue(AppHost.runUntil { list(tab).adapter.reorderMode && rv.findViewHolderForAdapterPosition(1) != null })
        // Drag the first row below the second, as a finger does.
        val helper = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val first = rv.findViewHolderForAdapterPosition(0)!!
        val second = rv.findViewHolderForAdapterPosition(1)!!.itemView
        val t = SystemClock.uptimeMillis()
        // A DOWN just inside the first row gives the helper a touch point to measure the drag
        // from.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, first.itemView.top + 1f, 0))
        helper.startDrag(first)
        // Three MOVEs, at t+50, t+100 and t+150 ms, to just above the second row's bottom, which
        // is past its middle, so the rows swap.
        for (i in 1..3) rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 10f, second.bottom - 1f, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10f, second.bottom - 1f, 0))
        // yarra moved below festival: [festival, yarra, chill].
        val reordered = listOf("festival", "yarra", "chill")
        // The adapter's order changes at once, before anything is saved.
        assertEquals(reordered, shown(tab))
        assertTrue(tab.binding.confirmButton.isShown)
        tab.binding.confirmButton.performClick()
        // Confirming saves the new order to StationRepo.favouriteStationIds.
        assertTrue(AppHost.runUntil { StationRepo.favouriteStationIds.value == reordered })
        // The signed-in user's record holds the same list under favouriteStationIds.
        val record = AppHost.userRecord(FirebaseAuth.getInstance().currentUser!!.uid)
        assertEquals(reordered, record.child("favouriteStationIds").value)
        assertEquals(reordered, shown(tab))
    }

    @Test
    fun aRowShowsItsStationsNameAsTitleAndItsDescriptionBelow() {
        val rv = list(favouritesList()).binding.recyclerView
        // Waits until row 0 is bound before reading its views.
        assertTrue(AppHost.runUntil { rv.findViewHolderForAdapterPosition(0) != null })
        val row = (rv.findViewHolderForAdapterPosition(0) as StationViewHolder).binding
        // FAVOURITES[0] is "yarra", so row 0 is compared with that station.
        val station = StationRepo.getStationById(FAVOURITES[0])!!
        assertEquals(station.theTitle, row.titleView.text.toString())
        assertEquals(station.theDescription, row.descriptionView.text.toString())
    }
}
