/*
 * Sends app analytics events to the configured providers, using a mapping file loaded from a feed.
 * init registers for lifecycle callbacks, pauses sending and starts setConfigTask, which stores
 * mappingFile and replays pendingEvents. Activity and fragment resumes become PAGE_VIEW events for
 * classes that findPage resolves. track fills each event's placeholders from shared maps, the
 * network state and the app enricher. For each destination it then finds the provider and event
 * mapping, builds the parameters and sends them after two listener checks.
 */
package analytics.feed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import androidx.fragment.app.Fragment
import app.analytics4.AnalyticsEvent
import app.analytics4.AnalyticsEvent.EventName
import app.analytics4.AnalyticsEvent.PlaceHolder
import app.analytics4.AnalyticsEvent.StandardEvent
import app.analytics4.AnalyticsEvent.StandardPlaceHolder
import app.analytics4.BaseTracker
import app.analytics4.EventEnricher
import app.analytics4.eventName
import app.analytics4.placeHolderName
import app.kotlin.Logger2
import app.lifecycle2.LifecycleCallbacks
import com.renvolia.framework.analytics.model.AnalyticsMap
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ixrino.NetworkUtils

object Analytics : BaseTracker<AnalyticsConfig>(), LifecycleCallbacks, extras.DownloadExtras {

    /**
     * Not assigned here, and it is lateinit, so it must be set before track first runs unpaused
     * with a mapping file loaded, or reading it throws. A cleared reference gives empty carrier
     * and connection values.
     */
    lateinit var context: WeakReference<Context>

    /** Placeholder values sent with every event (app name, platform, version). */
    val globalParameters = HashMap<AnalyticsEvent.PlaceHolder, String>()

    //** feed that loads the analytics mapping file
    internal var lifecycleListener: AnalyticsFeedParser? = null

    var config: AnalyticsConfig? = null
    internal var mappingFile: AnalyticsMap? = null
    /**
     * A concurrent queue, so track can add events from any thread while setConfigTask drains it on
     * the main dispatcher.
     */
    internal val pendingEvents = ConcurrentLinkedQueue<AnalyticsEvent>()
    internal var sendingPaused = false

    /**
     * Maps every standard placeholder to an empty string. createEvent copies it, so each event
     * starts with all standard keys, and writes to one event never reach this map or other events.
     */
    private var placeholders = HashMap<PlaceHolder, String>().apply {
        StandardPlaceHolder.values().forEach {
            put(it, "")
        }
    }

    private val defaultParameters = HashMap<PlaceHolder, String>()

    /**
     * Takes the config, listens to the app lifecycle for page views and loads the mapping file;
     * events are held until the mapping file has loaded.
     */
    fun init(analyticsConfig: AnalyticsConfig) {
        config = analyticsConfig
        analyticsConfig.lifecycleManager.addListener(this)
        // With no mappingSource no parser is created, so setConfigTask consumes nothing, sending
        // stays paused and events build up in pendingEvents.
        analyticsConfig.mappingSource?.let { lifecycleListener = AnalyticsFeedParser(it) }
        // This is set before the coroutine launches, so events tracked while the feed loads are
        // queued instead of being dropped for lack of a mapping file.
        sendingPaused = true
        CoroutineScope(Dispatchers.Main).launch { setConfigTask(this, analyticsConfig) }
    }

    /**
     * Resolves placeholders in each provider's global parameters in place when the mapping loads.
     * App parameters are added first, overwriting entries of the same name, so they get resolved
     * too. A provider with null globalParameters gets neither.
     */
    internal fun mergeGlobalParameters(mappingFile: AnalyticsMap, appGlobalParameters: HashMap<String, String>?) {

        mappingFile.providers?.forEach { analyticsProviderEntry ->

            //** add app global parameters to this provider
            appGlobalParameters?.let {
                analyticsProviderEntry.value.globalParameters?.putAll(it)
            }

            analyticsProviderEntry.value.globalParameters?.let { providerGlobalParameters ->

                val placeHolderValues = HashMap<PlaceHolder, String>()

                //** add default parameters (placeholders)
                placeHolderValues.putAll(defaultParameters)

                //** add app constant parameters (placeholders)
                config?.placeholderValues?.let {
                    // Put after defaultParameters, so the config value wins when both set the same
                    // placeholder.
                    placeHolderValues.putAll(it)
                }

                //** loop through each property and replace placeholder content with actual string value
                providerGlobalParameters.entries.forEach { property ->

                    var propValue = property.value

                    // Replaces every placeholder name in the value: a placeholder named P with
                    // value android turns x-P into x-android. Names are replaced in HashMap order,
                    // so a name that a substituted value brings in is replaced only if that name
                    // comes later.
                    placeHolderValues.forEach { placeholder ->
                        propValue = propValue.replace(placeholder.key.placeHolderName, placeholder.value)
                    }

                    property.setValue(propValue)
                }
            }
        }
    }

    /**
     * Copies eventParameters (null counts as empty) into a new map and overlays the mapped event's
     * own parameters, which win on shared keys. It then substitutes placeholders in every value
     * and changes neither input. For example, {a=1, b=2} with event parameters {b=3} gives {a=1,
     * b=3}.
     */
    private fun resolvePlaceholders(event: AnalyticsMap.Provider.Event, eventParameters: Map<String, String>?, values: HashMap<PlaceHolder, String>): HashMap<String, String> {

        val hashMap = HashMap<String, String>()

        //** start with the supplied parameters
        val combinedParameters = HashMap<String, String>(eventParameters ?: HashMap<String, String>())

        //** add the mapped event's own parameters
        combinedParameters.putAll(event.parameters ?: HashMap<String, String>())

        //** loop through each property and replace placeholder content with actual string value
        combinedParameters.toMutableMap().entries.forEach { property ->
            var propValue = property.value

            values.forEach { placeholder ->
                propValue = propValue.replace(placeholder.key.placeHolderName, placeholder.value)
            }

            hashMap[property.key] = propValue
        }

        return hashMap
    }

    /**
     * The config maps the exact class, not subclasses, to a page name, and the mapping file maps
     * that name to a Page. Returns null if config or mappingFile is unset or either lookup misses.
     */
    internal fun findPage(eventClass: Class<out Any>): AnalyticsMap.Page? = config?.pages?.get(eventClass)?.let { className ->
        mappingFile?.screenNames?.get(className)
    }

    /**
     * Ignores its argument and uses the host's visible activity. The enricher runs before track,
     * so its values go out with the event.
     */
    override fun onActivityResumed(activity: Activity) {

        config?.lifecycleManager?.getActivity()?.let { visibleActivity ->
            findPage(visibleActivity.javaClass)?.let {
                val event = createEvent(StandardEvent.PAGE_VIEW, visibleActivity.javaClass)
                //** add enriched values if object supports it
                (visibleActivity as? EventEnricher)?.addValuesForEvent(event)
                track(event)
            }
        }
    }

    override fun onFragmentResumed(fragment: Fragment) {

        config?.lifecycleManager?.getActivity()?.let { visibleActivity ->
            if (fragment.activity == visibleActivity) {

                // Waits 500 ms, then sends only if the fragment is still added, not hidden, and
                // its view is attached to a window and visible. A fragment removed, hidden or
                // viewless by then sends nothing.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(500)
                    if (fragment.isAdded && !fragment.isHidden && fragment.view?.windowToken != null && fragment.view?.visibility == View.VISIBLE) {
                        findPage(fragment.javaClass)?.let {
                            val event = createEvent(StandardEvent.PAGE_VIEW, fragment.javaClass)
                            //** add enriched values if object supports it
                            (fragment as? EventEnricher)?.addValuesForEvent(event)
                            track(event)
                        }
                    }
                }
            }
        }
    }

    override fun createEvent(eventType: EventName, obj: Class<out Any>?): AnalyticsEvent =
        AnalyticsEvent(eventType, obj).apply {
            placeholders = HashMap(this@Analytics.placeholders)
        }

    /**
     * While paused, events are queued. Otherwise, with no mapping file loaded, they are dropped
     * without a log. The app listener can veto the event, and with no listener it is sent.
     */
    override fun track(event: AnalyticsEvent) {

        if (sendingPaused) pendingEvents.add(event)
        else mappingFile?.let { mappingFile ->
            val unblocked = config?.eventListener?.onSendAnalyticEvent(event) ?: true
            if (!unblocked) Logger2.logDebug(
                mappingFile, "Event (${event.eventName}) blocked at app level"
            ) else {
                // Overwrites any same-named value already on the event. The network values and the
                // app enricher below can override these in turn.
                event.placeholders.putAll(globalParameters)

                //** add network operator name
                event.placeholders[StandardPlaceHolder.NETWORK_CARRIER_NAME] =
                    context.get()?.let { (it.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName}
                        ?: ""

                //** add network type
                event.placeholders[StandardPlaceHolder.NETWORK_CONNECTION_TYPE] = context.get()?.let {
                    NetworkUtils.run {
                        // Branches are tried in order, so a device reporting both cellular and
                        // Wi-Fi counts as Cell.
                        when (true) {
                            isCellularConnected(it) -> "Cell"
                            isWifiConnected(it) -> "WiFi"
                            isEthernetConnected(it) -> "Lan"
                            else -> ""
                        }
                    }
                } ?: ""

                //** let the app enhance the event with custom data
                config?.eventValuesProvider?.addValuesForEvent(event)

                //** resolve the screen name placeholder from the mapped page
                event.placeholders?.let { eventPlaceholders ->

                    eventPlaceholders[StandardPlaceHolder.SCREEN_NAME] =
                        event.eventObject?.let { eventObject ->
                            findPage(eventObject)?.name?.let { pageName ->
                                eventPlaceholders.entries.fold(pageName) { c2, entry ->
                                    c2.replace(entry.key.placeHolderName, entry.value)
                                }
                            }
                        } ?: ""
                }

                // SCREEN_NAME now holds the page name with this event's placeholders substituted,
                // or empty if there is no page. A destination with no provider entry, or no
                // mapping for this event name, is skipped without a log.
                config?.destinations?.forEach { analyticsProvider ->

                    val placeHolders = event.placeholders
                    val provider = mappingFile.providers?.get(analyticsProvider.name)
                    val currentAnalyticsEvent = provider?.eventMappings?.get(event.eventName.eventName)

                    if (currentAnalyticsEvent != null && provider != null) {
                        val name = currentAnalyticsEvent.name ?: ""
                        val extendedParameters: HashMap<String, String>

                        //** special condition for auto page view events
                        if (event.eventName == StandardEvent.PAGE_VIEW) {

                            //** add this page's own parameters
                            val thisPage = event.eventObject?.let { findPage(it) }
                            // A copy that shadows the object's field. If the provider has no
                            // global parameters it is null, so page parameters and attributes are
                            // dropped. Precedence rises from provider globals to page parameters
                            // to attributes to the mapping's parameters.
                            val globalParameters = provider.globalParameters?.toMutableMap()
                            thisPage?.parameters?.let { globalParameters?.putAll(it) }

                            //** add event attribute parameters (values set at event creation)
                            globalParameters?.putAll(event.attributes)

                            extendedParameters = resolvePlaceholders(
                                currentAnalyticsEvent,
                                globalParameters,
                                placeHolders
                            )

                            Logger2.logDebug(this, "Sending ${event.eventName} event :-\nName : $name\nScreen : ${placeHolders[StandardPlaceHolder.SCREEN_NAME]}\nProvider : ${analyticsProvider.name}\nParameters : $extendedParameters")

                        } else {
                            //** add event attribute parameters (values set at event creation)
                            val eventParameters = provider.globalParameters?.toMutableMap()
                            // Same precedence without page parameters, and a null provider map
                            // again drops the attributes.
                            eventParameters?.putAll(event.attributes)

                            extendedParameters = resolvePlaceholders(
                                currentAnalyticsEvent,
                                eventParameters,
                                placeHolders
                            )

                            Logger2.logDebug(this, "Sending ${event.eventName} event :-\nName : $name\nProvider : ${analyticsProvider.name}\nParameters : $extendedParameters")
                        }

                        // A per-provider veto that skips only this destination.
                        val unblockedOnProvider = config?.eventListener?.onSendAnalyticEventToProvider(event, analyticsProvider) ?: true

                        if (!unblockedOnProvider) Logger2.logDebug(
                            this,
                            "Event (${event.eventName}) to provider ${analyticsProvider.name} blocked at app level"
                        ) else {

                            // Resolving a second time lays the raw mapping parameters over the
                            // first pass and substitutes again. This also replaces any placeholder
                            // name that the first pass left in a value.
                            analyticsProvider.sendEvent(
                                name, event.eventName, placeHolders,
                                resolvePlaceholders(currentAnalyticsEvent, extendedParameters, placeHolders)
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}

    /** App foreground changes send nothing; page views come from resume callbacks. */
    override fun appEnteredForeground() {}
    override fun appEnteredBackground() {}

    override fun onActivityCreated(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}
    
    /**
     * Fragment callbacks other than resume send nothing, so fragment page views come only from
     * onFragmentResumed.
     */
    override fun onFragmentPreAttached(fragment: Fragment) {}
    override fun onFragmentAttached(fragment: Fragment) {}
    override fun onFragmentPreCreated(fragment: Fragment) {}
    override fun onFragmentCreated(fragment: Fragment) {}
    override fun onFragmentActivityCreated(fragment: Fragment) {}
    override fun onFragmentViewCreated(fragment: Fragment) {}
    override fun onFragmentStarted(fragment: Fragment) {}
    override fun onFragmentPaused(fragment: Fragment) {}
    override fun onFragmentStopped(fragment: Fragment) {}
    override fun onFragmentSaveInstanceState(fragment: Fragment) {}
    override fun onFragmentViewDestroyed(fragment: Fragment) {}
    override fun onFragmentDestroyed(fragment: Fragment) {}
    override fun onFragmentDetached(fragment: Fragment) {}
}
