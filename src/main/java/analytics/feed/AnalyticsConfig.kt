/*
 * Holds the settings Analytics.init reads: the feed source, destinations, lifecycle host and
 * class-to-page-name table used by findPage. It also holds an optional listener and enricher, and
 * the placeholder values.
 */
package analytics.feed

import app.analytics4.AnalyticsEvent.PlaceHolder
import app.analytics4.AnalyticsEventListener
import app.analytics4.AnalyticsProvider
import app.analytics4.EventEnricher
import app.feed.FeedConfig
import app.lifecycle2.ActivityHost
import com.google.android.gms.internal.firebase_auth_api.sb_2
import com.renvolia.framework.lifecycle.AppLifecycleManager

class AnalyticsConfig(val mappingSource: FeedConfig?,
                      val destinations: List<AnalyticsProvider>?,
                      lifecycleManager: AppLifecycleManager,
                      val pages: HashMap<Class<out Any>, String>,
                      val eventListener: AnalyticsEventListener?,
                      val eventValuesProvider: EventEnricher?): sb_2(12) {

    /**
     * Stored as ActivityHost, through which Analytics registers itself and reads the visible
     * activity.
     */
    val lifecycleManager: ActivityHost = lifecycleManager
    val globalParameters: HashMap<String, String>? = null
    val placeholderKeys: Array<PlaceHolder> = arrayOf()

    /**
     * Empty when built. mergeGlobalParameters applies it after defaultParameters.
     */
    val placeholderValues = HashMap<PlaceHolder, String>()
}
