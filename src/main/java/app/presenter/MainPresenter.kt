/*
 * Presenter state for the main station screen, held as LiveData fields that the bound View2 reads
 * and observes. setupUiMode must run once a binding exists: it seeds an empty station item when
 * none is set, clears the filter, then observes uiMode so each mode change resets these fields and
 * tells the view what to show. uiMode starts from the mode saved in SettingsRepo, and GRID and
 * LIST choices are written back there.
 */
package app.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.cast.CastListener
import app.lifecycle.BoundController
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.settings.SettingsRepo
import au.com.quavovan.model.stations.StationItem

class MainPresenter : BoundController<MainPresenter.View2>() {

    @JvmField val stationItem = MutableLiveData<StationItem?>()
    @JvmField val showBackButton = MutableLiveData<Boolean>()
    @JvmField val showSearchBar = MutableLiveData<Boolean>()
    @JvmField val isRefreshing = MutableLiveData(false)
    @JvmField val showProgress = MutableLiveData(false)
    @JvmField val searchQuery = MutableLiveData<String>()
    @JvmField val titleText = MutableLiveData<String>()
    @JvmField val filterText = MutableLiveData<String>()
    val reorderMode = MutableLiveData<Boolean>()
    val searchMode = MutableLiveData<Boolean>()

    @JvmField val uiMode = NonNullMutableLiveData(SettingsRepo.userPreferredUiMode)

    fun setupUiMode() {
        binding?.onAttached(this)
        // Only the first setup seeds a blank StationItem with the back button hidden and the
        // search bar shown; an existing item is kept.
        if (stationItem.value == null) {
            stationItem.value = StationItem()
            showBackButton.value = false
            showSearchBar.value = true
        }

        filterText.value = ""
        // A saved SEARCH mode is turned into GRID so setup never reopens in search.
        if (uiMode.value == UiMode.SEARCH) {
            uiMode.value = UiMode.GRID
        }
        binding?.let { binding ->
            uiMode.initWithCurrentAndObserve(binding.getLifecycleOwner(), Observer {
                when (it) {
                    UiMode.GRID, UiMode.LIST -> {
                        SettingsRepo.userPreferredUiMode = it
                        // Going to GRID or LIST resets the screen: the station item and filter are
                        // cleared and an empty query is submitted with closeSearch true.
                        showProgress.value = true
                        showSearchBar.value = true
                        stationItem.value = null
                        showBackButton.value = false
                        filterText.value = ""
                        // Goes through the presenter's binding as read at call time, while
                        // showGrid and showList use the binding captured when setup ran.
                        this@MainPresenter.binding?.submitSearch("", true)
                        when (it) {
                            UiMode.GRID -> binding.showGrid()
                            UiMode.LIST -> binding.showList()
                            else -> Unit
                        }
                    }
                    UiMode.REORDER -> {
                        showProgress.value = false
                        binding.isReorderMode()
                    }
                    UiMode.SEARCH -> {
                        // SEARCH hides the search bar and progress and shows recently played;
                        // RECENTLY_PLAYED below hides the same two but asks the view for nothing.
                        showSearchBar.value = false
                        showProgress.value = false
                        binding.showRecentlyPlayed()
                    }
                    UiMode.RECENTLY_PLAYED -> {
                        showSearchBar.value = false
                        showProgress.value = false
                    }
                    else -> {
                        //NONE
                    }
                }
            })
        }
    }

    @JvmField val analytics = CastListener()

    interface View2 : BoundController.BindingCallback<MainPresenter> {

        fun getLifecycleOwner(): LifecycleOwner

        fun clearFocus()

        fun submitSearch(query: CharSequence, closeSearch: Boolean)

        fun showGrid()

        fun showList()

        fun showRecentlyPlayed()

        fun dismissDialog()

        fun isReorderMode(): Boolean

    }
}
