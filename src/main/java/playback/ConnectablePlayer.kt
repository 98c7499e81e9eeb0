/*
 * Base for connectable players that also take part in media routing. They list the route control
 * categories they support and attach to a route button and a route selector.
 */
package playback

import analytics.BaseAnalyticsConfig
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouteSelector

abstract class ConnectablePlayer<PConfig, BearerType> : ConnectableBearer<BearerType>
    where PConfig : BaseAnalyticsConfig, BearerType : Playable {
  /**
   * The media route control categories this player supports.
   */
  abstract fun getSources(): List<String>
  abstract fun setRouteSelector(button: MediaRouteButton)
  abstract fun setSessionListener(selector: MediaRouteSelector)
}
