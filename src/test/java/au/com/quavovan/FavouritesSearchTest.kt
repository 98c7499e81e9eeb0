package au.com.quavovan

import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The Favourites tab's search: typing narrows the list, a name matching none shows the no-results view, clearing restores it. */
@RunWith(AppRunner::class)
class FavouritesSearchTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun typingANameNarrowsTheFavouritesAndClearingRestoresThem() {
        val tab = FavouritesTest.favouritesList()
        tab.binding.filterButton.performClick()
        tab.binding.edtSearch.setText("yarra")
        assertTrue(AppHost.runUntil { FavouritesTest.shown(tab) == listOf("yarra") })
        // A name no favourite has shows the no-results view.
        tab.binding.edtSearch.setText("rock")
        val list = FavouritesTest.list(tab).binding.root
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(list).contains(tab.getString(R.string.results_not_found_favourites)) })
        tab.binding.edtSearch.setText("")
        assertTrue(AppHost.runUntil { FavouritesTest.shown(tab) == FavouritesTest.FAVOURITES })
    }
}
