/*
 * Controls playback routes. It keeps a current bearer, builds bearers for playables, selects and
 * loads one for a service, and reports casting and route status. Several default methods are built
 * on top of the abstract ones.
 */
package playback

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton
import player.Player

interface PlayerController {
  fun initialize(context: Context)
  fun  release()
  /**
   * The default reset only releases whatever getCurrentBearer returns.
   */
  fun  reset() = getCurrentBearer().release()
  /**
   * Callbacks are player.Player from the imported package, not this package's Player.
   */
  fun  addCallback(callback: Player)
  fun  removeCallback(callback: Player)
  fun  setRouteSelector(selector: MediaRouteButton)
  fun startCastDiscovery()
  fun  connect()
  fun  getStatus(): String
  fun setSources(sources: List<ConnectablePlayer<*, PlaybackEntry>>)
  fun createBearer(item: Playable): Bearer<*>?
  fun getCurrentBearer(): Bearer<*>
  fun isEnabled(): Boolean
  /** A stop action is offered while a route is enabled. */
  fun isStopEnabled(): Boolean = isEnabled()
  fun selectBearer(context: Context, mediaSource: MediaService, source: MediaSource?): Playable?
  fun getLabel(context: Context): String
  fun isCasting(): Boolean
  /** The cast device's name while casting, else null. */
  fun getCastDeviceName(): String? = if (isCasting()) getStatus() else null
  fun isReady(): Boolean
  fun load(
      selectedBearer: Playable, source: MediaSource, mediaService: MediaService, initialPositionMs: Long
  )

  fun pause()
  fun stop()
  fun getVolume(): Float
}
