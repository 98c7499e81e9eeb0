package app.playback3

import android.support.v4.media.session.PlaybackStateCompat
import app.service.ActionHandler
import connectivity.ConnectivityListener
import connectivity.NetworkType
import mediasession.MediaSessionHandler
import player.Player
import playback.PlaybackError
import playback.PlaybackStateHolder

class PlayerConnectionCallback(private val ipStreamSelectBehaviour: ActionHandler) : ConnectivityListener {
  override fun onDisconnected() {
  }

  override fun onConnected(networkType: NetworkType) {
    MediaSessionHandler.instance.apply {
      // Only a connection error is recovered: an error state is first reset to empty, then the
      // current player state is republished if a source exists.
      if (MediaSessionHandler.playbackState.error == PlaybackError.CONNECTION_ERROR) {
        if (MediaSessionHandler.playbackState.state == PlaybackStateCompat.STATE_ERROR) {
          session?.g(PlaybackStateHolder.EMPTY_PLAYBACK_STATE)
        }

        with(Player.instance) {
          currentSource?.also {
            updatePlaybackState(
              playbackState,
              position,
              playbackSpeed,
              hasNext,
              hasPrevious,
              it,
            )
          }
        }
      }
    }
    // Runs on every connect, whether or not an error was cleared.
    ipStreamSelectBehaviour.handle(networkType, Player.instance)
  }
}
