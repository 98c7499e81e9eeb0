/*
 * Base for presenters that show a live feed of recent tracks from a repository chosen by the
 * subclass. startObserving registers one stored observer against the view's lifecycle owner and
 * starts a new feed; stopObserving stops the feed and removes that same observer, and onStop also
 * clears the repository down. When getRepo returns null every call is skipped.
 */
package app.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.lifecycle.BoundController
import au.com.quavovan.model.recent.RecentTracks
import au.com.quavovan.model.recent.RecentTracksRepo

abstract class RecentTracksPresenter<ViewInterface : RecentTracksPresenter.RecentTracksView<*>> :
    BoundController<ViewInterface>() {

    private val recentTracksObserver = Observer<List<RecentTracks.Track>?>(::showRecentTracks)

    override fun onStop() {
        super.onStop()
        clearRecentTracks()
    }

    abstract fun showRecentTracks(tracks: List<RecentTracks.Track>?)

    fun clearRecentTracks() {
        stopObserving()
        getRepo()?.clearDown()
    }

    fun startObserving() {
        getRepo()?.observeRecentTracks(recentTracksObserver, binding?.getViewLifecycleOwner())
        getRepo()?.startNewFeed()
    }

    fun stopObserving() {
        getRepo()?.stopFeed()
        getRepo()?.stopObservingRecentTracks(recentTracksObserver)
    }

    abstract fun getRepo(): RecentTracksRepo?

    interface RecentTracksView<VM : ViewModel> : BoundController.BindingCallback<VM> {
        fun getViewLifecycleOwner(): LifecycleOwner
    }
}
