/*
 * Reacts to network changes for playback. On reconnect it clears a connection error, republishes
 * the current playback state, and then passes the network type to the stream selection handler.
 */
package app.playback3

import android.support.v4.media.session.PlaybackStateCompat
import app.service.ActionHandler
import app.connectivity.ConnectivityListener
import app.connectivity.NetworkType
import mediasession.MediaSessionHandler
import net.ixrino.NetworkMonitor
import player.Player
import playback.PlaybackError
import playback.PlaybackStateHolder

class PlayerConnectionCallback(private val ipStreamSelectBehaviour: ActionHandler) : ConnectivityListener {
  /** Starts hearing network changes; a second call adds nothing. */
  fun register() = NetworkMonitor.addListener(this)

  fun unregister() = NetworkMonitor.removeListener(this)

  override fun onDisconnected() {
  }

  override fun onConnected(networkType: NetworkType) {
    MediaSessionHandler.instance.apply {
      // Only a stored connection error triggers recovery; other errors stay as they are.
      if (MediaSessionHandler.playbackState.errorCode == PlaybackError.CONNECTION_ERROR.value) {
        if (MediaSessionHandler.playbackState.state == PlaybackStateCompat.STATE_ERROR) {
          // An empty state replaces the error on the session before the fresh state is pushed.
          session?.setPlaybackState(PlaybackStateHolder.EMPTY_PLAYBACK_STATE)
        }

        with(Player.instance) {
          // Without a current source, no new state is published.
          getCurrentSource()?.also {
            updatePlaybackState(
              playbackState,
              getPosition(),
              getPlaybackSpeed(),
              hasNext(),
              hasPrevious(),
              it,
            )
          }
        }
      }
    }
    // Runs on every connection, whether or not an error was cleared.
    ipStreamSelectBehaviour.handle(networkType, Player.instance)
  }
}
