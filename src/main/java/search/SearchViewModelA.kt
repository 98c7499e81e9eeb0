/*
 * Binds the generic search view model to SearchFragmentA as host.
 */
package search

class SearchViewModelA : SearchViewModel<SearchFragmentA, SearchViewModelA>()
