/*
 * Presents playback state for a station screen. On each PLAYBACK event from the player,
 * updatePlayable recomputes canPlay from four inputs: the player's current service, its playback
 * state, currentStation and StationRepo's current list. The bound view implements
 * StationPlayerView. The x_2 fields are public @JvmField values, and currentStation is assigned
 * from outside and read only in that check.
 */
package app.stations

import androidx.lifecycle.x_2
import app.cast.CastListener
import app.lifecycle.BoundController
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import player.Player
import playback.AudioEvent
import playback.PlayerEventListener

class StationPlayerPresenter : BoundController<StationPlayerPresenter.StationPlayerView>(), PlayerEventListener {

    var currentStation: StationItem? = null
    @JvmField val canPlay = x_2<Boolean>()

    @JvmField val currentStationLive = x_2<StationItem>()
    @JvmField val statusText = x_2<String>()

    @JvmField val eventBus = CastListener()

    interface StationPlayerView : BoundController.BindingCallback<StationPlayerPresenter> {
        fun showPlayable()
        fun showNotPlayable()
        fun showStatus()
    }

    /**
     * Click actions of the now-playing header; the bound view implements it.
     */
    interface Callback {
        fun onBackClick()

        fun onHeaderClick()

        fun onLogoClick()
    }

    // Playable when no station is shown, the player is busy and its service is another station of the current list
    private fun updatePlayable() {
        Player.run {
            currentService.run {
                // Example: with currentStationLive null, state BUFFERING, service B,
                // currentStation A and a list holding B, canPlay becomes true; a null list gives
                // false through the elvis.
                canPlay.value = currentStationLive.value == null &&
                        listOf(AudioEvent.PlaybackState.PLAYING, AudioEvent.PlaybackState.BUFFERING).contains(Player.playbackState) &&
                        this != currentStation &&
                        StationRepo.currentList.value?.contains(this) ?: false
            }
        }
    }

    override fun playerEventReceived(evt: AudioEvent) {
        // Other event types leave canPlay unchanged.
        if (evt.event == AudioEvent.EventType.PLAYBACK) {
            updatePlayable()
        }
    }
}
