package playback

import analytics.BaseAnalyticsConfig
import androidx.mediarouter.app.a_2
import session.SessionListener

abstract class ConnectablePlayer<PConfig, BearerType> : ConnectableBearer<BearerType>
    where PConfig : BaseAnalyticsConfig, BearerType : Playable {
  /**
   * Both the list and each of its entries may be null, so callers must check both.
   */
  abstract fun getSources(): ArrayList<out MediaSource?>?
  abstract fun setRouteSelector(selector: a_2?)
  abstract fun setSessionListener(listener: SessionListener<PConfig>?)
}
