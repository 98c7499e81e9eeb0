package au.com.quavovan

import app.search.list.SearchContainerFragment
import app.search.list.SearchListFragment
import au.com.quavovan.view.activity.home.HomeActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** Home's Search tab: typing a name, or a word of the stations' keywords or market, narrows the list. */
@RunWith(AppRunner::class)
class SearchTest {
    companion object {
        val ALL = listOf("harbourfm", "yarra", "rivercity", "festival", "swancoast", "classics", "chill")

        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }

        /** Opens Home's Search tab and its search field; returns the tab once it lists every station. */
        fun searchTab(): SearchContainerFragment {
            val home = PlaybackTest.home().requireActivity() as HomeActivity
            val tab = AppHost.tab(home, R.id.action_search, SearchContainerFragment::class.java)
            assertTrue(AppHost.runUntil { shown(tab)?.sorted() == ALL.sorted() })
            tab.binding.filterButton.performClick()
            return tab
        }

        fun list(tab: SearchContainerFragment) = tab.currentFragment.current as SearchListFragment

        fun shown(tab: SearchContainerFragment): List<String>? =
            (tab.currentFragment.current as? SearchListFragment)?.takeIf { it.view != null }?.adapter?.filteredStations?.map { it.theId!! }
    }

    @Test
    fun typingANameOrAKeywordNarrowsTheStations() {
        val tab = searchTab()
        tab.binding.edtSearch.setText("yarra")
        assertTrue(AppHost.runUntil { shown(tab) == listOf("yarra") })
        // "adelaide" is only in Festival's keywords and market, "dab" in Chill's keywords and frequency.
        tab.binding.edtSearch.setText("adelaide")
        assertTrue(AppHost.runUntil { shown(tab) == listOf("festival") })
        tab.binding.edtSearch.setText("dab")
        assertTrue(AppHost.runUntil { shown(tab) == listOf("chill") })
        tab.binding.edtSearch.setText("")
        assertTrue(AppHost.runUntil { shown(tab)?.sorted() == ALL.sorted() })
    }
}
