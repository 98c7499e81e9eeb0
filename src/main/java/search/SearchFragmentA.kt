package search

import androidx.fragment.app.Fragment

/** A fragment hosting a [SearchViewModelA]. */
abstract class SearchFragmentA : Fragment(), SearchViewModel.SearchHost<SearchViewModelA, SearchFragmentA>
