/*
 * Hosts the favourites screen as a step container holding a grid step, a list step and a recently
 * played step, and drives it from a MainPresenter's uiMode. onCreateView inflates the toolbar
 * binding, gets the presenter, installs the View2 callbacks and picks the starting step from the
 * current mode. The presenter then calls back through those callbacks to switch steps, filter the
 * list, toggle reorder mode and save the favourites order. The host's own overrides mostly write
 * uiMode and related presenter values.
 */
package app.favourites

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.kotlin.log
import app.kotlin.stepFragmentContainer
import app.databinding.SearchToolbarBinding
import app.lifecycle2.LifecycleCallbacks
import app.presenter.MainPresenter
import app.presenter.UiMode
import au.com.quavovan.R
import au.com.quavovan.model.hideKeyboard
import au.com.quavovan.model.showKeyboard
import au.com.quavovan.model.settings.SettingsRepo
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import com.renvolia.framework.cast.v3.view.mediarouter.ThemeableMediaRouteButton
import com.renvolia.framework.fragments.StepFragmentContainer
import com.renvolia.framework.lifecycle.AppLifecycleManager
import player.Player
import recentplayed.RecentlyPlayedHostFragment

class FavouritesHostFragment : RecentlyPlayedHostFragment() {

	lateinit var binding: SearchToolbarBinding
	lateinit var viewModel: MainPresenter

	override val castButton: ThemeableMediaRouteButton
		get() = binding.chromecastButton

	override val stepCount: Int
		get() = 2
	override val currentFragment: StepFragmentContainer
		get() = stepper.value

	/**
	 * Held as a single instance so every request for step 1 returns the same list fragment,
	 * whereas step 0 gets a new FavouriteGridFragment on each factory call.
	 */
	private val favouritesFragment = FavouriteListFragment()

	/**
	 * Maps step indexes to fragments: 0 is the grid, 1 the list and 2 recently played; any other
	 * index falls back to a grid.
	 */
	private val stepper = stepFragmentContainer(3, R.id.stepFragmentContainer, this) {
		when (it) {
			0 -> FavouriteGridFragment()
			1 -> favouritesFragment
			2 -> recentlyPlayedFragment()
			else -> FavouriteGridFragment()
		}
	}

	/**
	 * Back navigation is allowed whenever the parent allows it, or when the mode is anything other
	 * than GRID or LIST, such as SEARCH, REORDER, RECENTLY_PLAYED or a null mode.
	 */
	override fun canNavigateBack(): Boolean {
		if (super.canNavigateBack()) return true
		return !listOf(UiMode.GRID, UiMode.LIST).contains(viewModel.uiMode.value)
	}

	private val callbacks = object : MainPresenter.View2 {
		override fun isReorderMode(): Boolean {
			// From the grid, reorder mode cannot be set on the list adapter yet, so a listener is
			// registered and the list step is shown. The listener then enables reorder mode once a
			// fragment resumes while the list step is current. Both branches return false.
			return if (currentFragment.current is FavouriteGridFragment) {
				// turn on reorder mode once the list step has been resumed
				AppLifecycleManager.addListener(object : LifecycleCallbacks {
					override fun onActivityResult(
						activity: Activity,
						requestCode: Int,
						resultCode: Int,
						data: Intent?
					) {}

					override fun onActivityCreated(activity: Activity) {}

					override fun onActivityDestroyed(activity: Activity) {}

					override fun onActivityResumed(activity: Activity) {}

					override fun onActivitySaveInstanceState(activity: Activity) {}

					override fun onActivityStopped(activity: Activity) {}

					override fun onActivityStarted(activity: Activity) {}

					override fun onActivityPaused(activity: Activity) {}

					override fun appEnteredForeground() {}

					override fun appEnteredBackground() {}

					override fun onFragmentPreAttached(fragment: Fragment) {}

					override fun onFragmentAttached(fragment: Fragment) {}

					override fun onFragmentPreCreated(fragment: Fragment) {}

					override fun onFragmentCreated(fragment: Fragment) {}

					override fun onFragmentActivityCreated(fragment: Fragment) {}

					override fun onFragmentResumed(fragment: Fragment) {
						// Resumes that happen while another step is current are ignored, and the
						// listener removes itself on the first match, so reorder mode is switched
						// on only once.
						if (currentFragment.current is FavouriteListFragment) {
							AppLifecycleManager.removeListener(this)
							(currentFragment.current as FavouriteListFragment).apply {
								adapter.reorderMode = true
								notifyListChanged()
							}
						}
					}

					override fun onFragmentViewCreated(fragment: Fragment) {}

					override fun onFragmentStarted(fragment: Fragment) {}

					override fun onFragmentPaused(fragment: Fragment) {}

					override fun onFragmentSaveInstanceState(fragment: Fragment) {}

					override fun onFragmentStopped(fragment: Fragment) {}

					override fun onFragmentViewDestroyed(fragment: Fragment) {}

					override fun onFragmentDestroyed(fragment: Fragment) {}

					override fun onFragmentDetached(fragment: Fragment) {}

				})
				// Resolves to this object's own showList, which moves the step container to step 1
				// directly rather than going through uiMode.
				showList()
				false
			} else {
				(currentFragment.current as FavouriteListFragment).apply {
					adapter.reorderMode = true
					notifyListChanged()
				}
				false
			}
		}

		override fun getLifecycleOwner(): LifecycleOwner {
			return this@FavouritesHostFragment
		}

		override fun showRecentlyPlayed() {
			showList()
			binding.edtSearch.showKeyboard()
		}

		override fun submitSearch(query: CharSequence, matchAll: Boolean) {
			if (currentFragment.current is FavouriteListFragment) {
				(currentFragment.current as FavouriteListFragment).apply {
					// Runs after filtering: the adapter is refreshed only for partial matches, and
					// the presenter always receives the new item count plus whether the station
					// list is null or empty.
					adapter.refreshAction = {
						if (!matchAll) {
							adapter.notifyDataSetChanged()
						}
						viewModel.updateResultsCount(adapter.itemCount, adapter.stations.isNullOrEmpty())
					}
					// The first search on an adapter with no stations sets up the filter with an
					// observer carrying the query; later searches reuse the existing filter.
					if (adapter.stations == null) {
						adapter.initFilter(FilterOnChangeObserver(this, query as String))
					} else {
						adapter.filter.filter(query)
					}
				}
			}
		}

		override fun showGrid() {
			currentFragment.showStep(0, true)
		}

		override fun showList() {
			currentFragment.showStep(1, true)
		}

		override fun clearFocus() {
			if (currentFragment.current is FavouriteListFragment) {
				(currentFragment.current as FavouriteListFragment).apply {
					if (context?.applicationContext != null) {
						// Saves the adapter's current station order as favourite ids, skipping
						// stations without an id; a null station list saves an empty list.
						StationRepo.addToFavourites(ArrayList(adapter.stations?.mapNotNull { it.theId } ?: arrayListOf()))
					}
					adapter.reorderMode = false
					notifyListChanged()
				}
			}
		}

		override fun dismissDialog() {
			if (viewModel.uiMode.value == UiMode.SEARCH) {

				// Leaving search returns to LIST when the step back stack holds exactly one entry,
				// and to GRID otherwise.
				if (currentFragment.stepManager().backStackCount() == 1) {
					viewModel.uiMode.value = UiMode.LIST
				} else {
					viewModel.uiMode.value = UiMode.GRID
				}

				binding.edtSearch.hideKeyboard()
			} else {
				this@FavouritesHostFragment.showList()
			}
		}

		override fun bindViewModel(vm: ViewModel) {
			with(vm as MainPresenter) {
				this@FavouritesHostFragment.binding.viewModel = this
				analytics.attachPlayer(Player)
				// Starts the screen in the user's preferred mode from settings.
				uiMode.value = SettingsRepo.userPreferredUiMode
			}
		}

	}

	override fun showList() {
		viewModel.uiMode.value = UiMode.LIST
	}

	/**
	 * After the parent's handling, stores the station in the presenter and switches to recently
	 * played mode with the back button shown and the search bar hidden.
	 */
	override fun showRecentlyPlayed(station: StationItem) {
		super.showRecentlyPlayed(station)
		viewModel.apply {
			stationItem.value = station
			uiMode.value = UiMode.RECENTLY_PLAYED
			showBackButton.value = true
			showSearchBar.value = false
		}

	}

	override fun exitReorderMode() {
		viewModel.let {
			// Leaving REORDER also calls clearFocus on the presenter's view, which saves the order
			// and turns reorder mode off; every path ends in LIST.
			if (it.uiMode.value == UiMode.REORDER) {
				it.uiMode.value = UiMode.LIST
				it.view?.clearFocus()
			}
			it.uiMode.value = UiMode.LIST
		}
	}

	fun updateFavouritesCount(count: Int) {
		with(viewModel) {
			// Example: a count of 1 in GRID gives isRefreshing false and showProgress true, while
			// a count of 0 clears both in any mode.
			isRefreshing.value = count > 1
			showProgress.value = count > 0 && listOf(UiMode.GRID, UiMode.LIST).contains(viewModel.uiMode.value)
			log(this@FavouritesHostFragment, "notifyFavouritesCount with $count")
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// The binding must exist before the callbacks are attached, because they read
		// binding.edtSearch and set binding.viewModel.
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_child_container, container, false)
		viewModel = ViewModelProvider(this).get(MainPresenter::class.java)

		with(viewModel) {
			view = callbacks
			setupUiMode()
		}

		binding.lifecycleOwner = viewLifecycleOwner
		Player.config.controller.setRouteSelector(castButton)

		// Chooses the opening step from the restored mode; for RECENTLY_PLAYED, the saved station,
		// if any, is handed to that fragment before step 2 is shown. Unknown or null modes open
		// the grid.
		currentFragment.showStep(when (viewModel.uiMode.value) {
			UiMode.GRID -> 0
			UiMode.LIST, UiMode.SEARCH, UiMode.REORDER -> 1
			UiMode.RECENTLY_PLAYED -> {
				viewModel.stationItem.value?.let {
					recentlyPlayedFragment().setStation(it)
				}
				2
			}
			else -> 0
		}, true)

		viewModel.apply {
			searchQuery.value = getString(R.string.tab_favourites)
			titleText.value = getString(R.string.search_hint_stations_favourites)
		}

		return binding.root
	}
}
