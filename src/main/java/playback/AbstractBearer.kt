/*
 * Abstract base for bearers, typed by an analytics config and a Playable bearer type.
 */
package playback

import analytics.BaseAnalyticsConfig

abstract class AbstractBearer<PConfig, BearerType> :
    Bearer<BearerType>
    where PConfig : BaseAnalyticsConfig, BearerType : Playable
