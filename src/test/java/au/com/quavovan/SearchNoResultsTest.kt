/*
 * Types a query that matches no station into the Search tab, set up with SearchTest's helpers, and
 * waits for an empty filtered list. The list must then be hidden and the view model's search title
 * visible. Clearing the query must show the list again.
 */
package au.com.quavovan

import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The Search tab's no-results view. */
@RunWith(AppRunner::class)
class SearchNoResultsTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun aQueryMatchingNothingShowsTheNoResultsView() {
        val tab = SearchTest.searchTab()
        val list = SearchTest.list(tab)
        tab.binding.edtSearch.setText("zzzz")
        assertTrue(AppHost.runUntil { SearchTest.shown(tab) == emptyList<String>() })
        val title = list.viewModel.searchTitle.value!!
        assertTrue(AppHost.runUntil { !list.binding.recyclerView.isShown && AppHost.visibleTexts(list.requireView()).contains(title) })
        tab.binding.edtSearch.setText("")
        assertTrue(AppHost.runUntil { list.binding.recyclerView.isShown })
    }
}
