package search

/**
 * Pairs the search view model with SearchFragmentB as its host.
 */
class SearchViewModelB : SearchViewModel<SearchFragmentB, SearchViewModelB>()
