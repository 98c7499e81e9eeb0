/*
 * Binds the generic search view model to the search list fragment.
 */
package search

import app.search.list.SearchListFragment as SearchFragmentB

class SearchViewModelB : SearchViewModel<SearchFragmentB, SearchViewModelB>()
