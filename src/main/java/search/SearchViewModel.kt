/*
 * Drives a search screen's empty-results state and forwards player readiness to a bound host. The
 * host is bound through BoundController. init registers this model with Player when the host's
 * isPlaying is true, passes itself to the host through onAttached, and then fills the three text
 * LiveData from StringRepo. updateResultsCount turns result counts into the noResults flag, and
 * playback events call the host's onPlaybackReady.
 */
package search

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import app.kotlin.Logger2
import app.lifecycle.BoundController
import au.com.quavovan.R
import au.com.quavovan.model.strings.StringRepo
import item.ItemViewModel
import player.Player
import playback.AudioEvent
import playback.PlayerEventListener
import startup.CrashlyticsLogger

/**
 * Self-typed generics: VM must be the subclass itself and VI its host, so init() can hand this
 * instance to the host as VM.
 */
open class SearchViewModel<VI : SearchViewModel.SearchHost<VM, VI>, VM : SearchViewModel<VI, VM>> : BoundController<VI>(), PlayerEventListener {
    /**
     * These three texts start empty and are filled from StringRepo only when init runs.
     */
    @JvmField val searchTitle: MutableLiveData<String> = MutableLiveData("")
    @JvmField val searchSubtext: MutableLiveData<String> = MutableLiveData("")
    @JvmField val notFoundText: MutableLiveData<String> = MutableLiveData("")

    /**
     * A value of 1 shows the no-results state and 0 hides it. It stays unset until
     * updateResultsCount is first called.
     */
    @JvmField val noResults: MutableLiveData<Int> = MutableLiveData()

    /**
     * observeForever has no lifecycle owner, so this logging observer stays attached for the
     * object's lifetime.
     */
    init {
        noResults.observeForever {
            Logger2.debug(noResults, "new screen state is ${noResults.value}")
        }
    }

    interface SearchHost<VM : SearchViewModel<Self, VM>, Self : SearchHost<VM, Self>> : BoundController.BindingCallback<VM> {
        fun onPlaybackReady()

        /** Whether the view model follows the player from init on; station lists always do. */
        val isPlaying: Boolean
            get() = true
    }

    open fun init(player: Player, prefs: SharedPreferences?, listener: ItemViewModel.PlayBarListener) {
        // When the host sets isPlaying to false, this model gets no player events and never calls
        // onPlaybackReady.
        if (binding?.isPlaying == true) {
            Player.addListener(this)
        }
        try {
            // The cast to a type parameter is unchecked, so a mismatched VM shows up as a
            // ClassCastException inside the host call. That exception is logged rather than
            // rethrown.
            binding?.onAttached(this as VM)
        } catch (e: ClassCastException) {
            CrashlyticsLogger.error("Improper type, please fix VM declaration.", e)
        }
        searchTitle.value = StringRepo.get(R.string.no_results_search_title)
        searchSubtext.value = StringRepo.get(R.string.no_results_search_subtext)
        notFoundText.value = StringRepo.get(R.string.results_not_found_search)
    }


    open fun updateResultsCount(itemCount: Int, noStations: Boolean) {
        // For example, (0, false) gives 1, while (0, true) or (5, false) gives 0.
        this.noResults.value = if (itemCount == 0 && noStations == false) 1 else 0
        Logger2.debug(this, "setSearchResultsCount $itemCount")
    }

    override fun playerEventReceived(evt: AudioEvent) {

        if (evt.event == AudioEvent.EventType.PLAYBACK) {

            val isPlaying =
                evt.playbackState == AudioEvent.PlaybackState.PLAYING || evt.playbackState == AudioEvent.PlaybackState.BUFFERING || evt.playbackState == AudioEvent.PlaybackState.STOPPED
            // PLAYING, BUFFERING and STOPPED all notify the host, and every other state or event
            // type is ignored.
            if (isPlaying) {
                binding?.onPlaybackReady()
            }
        }

    }
}
