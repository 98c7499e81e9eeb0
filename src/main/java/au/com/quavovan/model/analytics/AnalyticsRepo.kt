/*
 * Sets up app-wide analytics and adds app data to each event sent through the analytics framework.
 * init reads the ConfigStore and may build a Firebase tracker and a GfK provider. It then passes
 * them to Analytics.init, together with a disk-only mapping feed and a table of screen classes to
 * page names. The object fills the last two slots of AnalyticsConfig itself, since it implements
 * both EventEnricher and AnalyticsEventListener: its overrides can veto an event, tag it with user
 * details, or add stream details. Two fields carry state between calls: streamStartTime is set on
 * stream start and read on stream stop, and upgradeAccountEventCount limits upgrade page views
 * until it is reset.
 */
package au.com.quavovan.model.analytics

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import analytics.feed.Analytics
import analytics.feed.AnalyticsConfig
import app.analytics2.ContextHolder
import app.analytics2.FirebaseTracker
import app.analytics4.AnalyticsEvent
import app.analytics4.AnalyticsEventListener
import app.analytics4.AnalyticsProvider
import app.analytics4.EventEnricher
import app.analytics4.eventName
import app.favourites.FavouriteGridFragment
import app.favourites.FavouriteListFragment
import app.feed.FeedConfig
import app.feed.network.FeedConfig as NetworkFeedConfig
import app.feed.network.CachedFeedRequest
import app.feed.LoadingStrategy
import app.gfk.AgentConfig
import app.gfk.AgentConfigProvider
import app.gfk.GfkAnalyticsProvider
import app.gfk.GfkConfig
import app.kotlin.Logger2
import app.lifecycle2.LifecycleCallbacks
import app.login.ui.ActivateAccountFragment
import app.login.ui.EmailPasswordFragment
import app.login.ui.GenderFragment
import app.login.ui.NewsletterFragment
import app.login.ui.PostcodeFragment
import app.login.ui.SetNameFragment
import app.login.ui.SetPasswordFragment
import app.login.ui.StartAddEmailCredsFragment
import app.login.ui.YearOfBirthFragment
import app.more.DataUsageFragment
import app.more.DefaultTitledFragment
import app.more.MoreFragment
import app.more.MoreWaysFragment
import app.more.PrivacyFragment
import app.more.TermsFragment
import app.search.list.SearchContainerFragment as SearchFragment
import app.search.list.SearchListFragment
import app.startup2.ConfigStore
import app.ui.stations.StationsFragment
import player.Player
import recentplayed.RecentlyPlayedFragment
import au.com.quavovan.R
import au.com.quavovan.model.isReleaseBuild
import au.com.quavovan.model.location.LocationRepo
import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.view.activity.login.AddEmailCredsToSocialActivity
import au.com.quavovan.view.activity.login.ForgotPasswordActivity
import au.com.quavovan.view.activity.login.WelcomeActivity
import au.com.quavovan.view.activity.more.EditProfileActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.renvolia.framework.lifecycle.AppLifecycleManager
import java.util.concurrent.TimeUnit

// application analytics upon events from the framework
object AnalyticsRepo : LifecycleCallbacks, EventEnricher, AnalyticsEventListener {

    /**
     * Collects whichever providers the two config readers created and skips the null ones, so with
     * both disabled the list is empty. It must run after initFirebaseFromConfig and
     * initGfkFromConfig, or no provider is included.
     */
    private fun initAnalytics() {

        val analyticsProviders: MutableList<AnalyticsProvider> = mutableListOf()

        // firebase
        firebaseProvider?.let { analyticsProviders.add(it) }
        // gfk
        gfkProvider?.let { analyticsProviders.add(it) }

        // The event mapping comes from the bundled raw resource, loaded with the DISK_ONLY
        // strategy and wrapped in a cached request under the feed name "AnalyticsMappingFeed".
        val analyticsConfig = AnalyticsConfig(
                FeedConfig(
                        loadingStrategy = LoadingStrategy.DISK_ONLY,
                        source = CachedFeedRequest(
                                NetworkFeedConfig(
                                        feedName = "AnalyticsMappingFeed",
                                        resourceId = R.raw.analytics_mappings
                                )
                        )
                ),
                analyticsProviders,
                AppLifecycleManager,
                pages,
                this,
                this)

        // Everything the framework needs is handed over in this single call, so providers built
        // after this point are not included.
        Analytics.init(analyticsConfig)
    }

    /////////////////////////////////////////////////////////////////////
    // firebase init
    /////////////////////////////////////////////////////////////////////

    private var firebaseProvider: FirebaseTracker? = null

    /**
     * Enabled only when the string value parses as true, which toBoolean checks ignoring case. A
     * missing key gives null, and null or any other text leaves firebaseProvider null.
     */
    private fun initFirebaseFromConfig(appConfig: ConfigStore) {
        if (appConfig.getValue("analytics", "googleAnalyticsv3Enabled")?.toBoolean() == true) {
            Logger2.info(this,"App configured for Firebase analytics")

            // The tracker is created even when ContextHolder holds no live context, and in that
            // case its firebaseAnalytics is left unassigned.
            firebaseProvider = FirebaseTracker().also {
                ContextHolder.contextRef?.get()?.apply {
                    it.firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////////
    // GFK init
    /////////////////////////////////////////////////////////////////////

    private var gfkUrl: String? = null
    /**
     * Kept after init because addValuesForEvent reads it to build the STREAM_ID placeholder.
     */
    private var gfkMediaId: String? = null

    /**
     * Stays null unless GfK is enabled and the region, the URL and the media id are all present in
     * config.
     */
    private var gfkProvider: GfkAnalyticsProvider? = null

    /**
     * Picks the production or test URL for the build type and fills the region into it. The
     * provider is created only when both the URL and the media id resolve.
     */
    private fun initGfkFromConfig(appConfig: ConfigStore) {

        if (appConfig.getValue("analytics", "gfkEnabled")?.toBoolean() == true) {

            val gfkRegion = appConfig.getValue("analytics", "gfkRegion")

            // Without a region no URL is chosen at all. With a region, release builds read gfkUrl
            // and other builds read gfkTestUrl.
            val gfkUrlString =
                    when (gfkRegion) {
                        null -> null
                        else -> when (isReleaseBuild()) {
                            true -> appConfig.getValue("analytics", "gfkUrl")
                            false -> appConfig.getValue("analytics", "gfkTestUrl")
                        }
                    }

            // the gfkRegion from the config is substituted into the url
            gfkUrl = gfkRegion?.let { gfkUrlString?.replace("#REGION#", it) }
            // With region "au" and a URL template containing "#REGION#", gfkUrl ends up with "au"
            // in place of that token.
            gfkMediaId = appConfig.getValue("analytics", "gfkMediaId")

            // The nested lets mean a missing URL or a missing media id each leave gfkProvider
            // null, with no error.
            gfkUrl?.let { url ->
                gfkMediaId?.let { mediaId ->
                    gfkProvider = GfkAnalyticsProvider().apply {
                        config = GfkConfig(
                                Player,
                                object : AgentConfigProvider {
                                    // Runs each time an agent config is requested, so it uses the
                                    // service that is current at that moment. That service must be
                                    // a StationItem with a non-null callsign.
                                    override fun newAgentConfigInstance(): AgentConfig =
                                            AgentConfig(
                                                    url,
                                                    withCallSignFor(mediaId, Player.currentService as StationItem)
                                            )
                                })
                        // init is called only after config is assigned inside apply, so the
                        // provider starts with its config already in place.
                        init()
                    }
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////////

    private var upgradeAccountEventCount = 0

    /**
     * Setting the count back to zero lets the next StartAddEmailCredsFragment page view pass
     * onSendAnalyticEvent again.
     */
    fun resetUpgradeAccountEventCount() {
        upgradeAccountEventCount = 0
    }

    /**
     * Epoch milliseconds of the last STREAM_START, and 0 after clearDown or before any stream has
     * started.
     */
    private var streamStartTime: Long = 0

    /**
     * Page names for screen classes, passed to the framework through AnalyticsConfig. Several
     * classes can share one name: both favourites fragments map to "favouritesPage" and both
     * search fragments to "searchPage".
     */
    private val pages = hashMapOf<Class<*>, String>(
            WelcomeActivity::class.java to "sizzlePage",
            EmailPasswordFragment::class.java to "emailLoginPage",
            ForgotPasswordActivity::class.java to "forgotPasswordPage",
            SetNameFragment::class.java to "signUpNamePage",
            YearOfBirthFragment::class.java to "signUpYOBPage",
            GenderFragment::class.java to "signUpGenderPage",
            NewsletterFragment::class.java to "signUpNewsletterPage",
            PostcodeFragment::class.java to "signUpLocationPage",
            ActivateAccountFragment::class.java to "signUpActivatePage",
            StartAddEmailCredsFragment::class.java to "upgradePage",
            StationsFragment::class.java to "radioPage",
            RecentlyPlayedFragment::class.java to "recentlyPage",
            FavouriteGridFragment::class.java to "favouritesPage",
            FavouriteListFragment::class.java to "favouritesPage",
            SearchFragment::class.java to "searchPage",
            SearchListFragment::class.java to "searchPage",
            MoreFragment::class.java to "morePage",
            DataUsageFragment::class.java to "dataUsagePage",
            EditProfileActivity::class.java to "profilePage",
            TermsFragment::class.java to "tAndCPage",
            PrivacyFragment::class.java to "privacyPage",
            MoreWaysFragment::class.java to "moreWaysPage",
            DefaultTitledFragment::class.java to "faqWaysPage",
            SetPasswordFragment::class.java to "createAccountSetPasswordPage",
            AddEmailCredsToSocialActivity.SetPasswordFragment::class.java to "upgradeSetPasswordPage",
            AddEmailCredsToSocialActivity.SetEmailFragment::class.java to "upgradeSetEmailPage"
    )

    /**
     * Uses the runtime class of obj, and sends nothing when Analytics.findPage has no page for
     * that class.
     */
    fun sendNavigationEventForPage(obj: Any) {
        val pageClass = obj::class.java
        val placeHolders = hashMapOf<AnalyticsEvent.PlaceHolder, String>()
        if (Analytics.findPage(pageClass) != null) {
            val event = Analytics.createEvent(
                    AnalyticsEvent.StandardEvent.PAGE_VIEW, pageClass)
            // The event gets a new, empty placeholder map here, so the listener and enricher
            // callbacks must add any values it needs.
            event.placeHolders = placeHolders

            sendAnalyticEvent(event)
        }
    }

    fun sendAnalyticEvent(event: AnalyticsEvent) =
            Analytics.track(event)

    /**
     * Returning false drops the event. The first PAGE_VIEW for StartAddEmailCredsFragment passes
     * and sets the count to 1, and later ones are dropped until resetUpgradeAccountEventCount is
     * called.
     */
    override fun onSendAnalyticEvent(event: AnalyticsEvent): Boolean {

        // Event types are compared by name rather than by identity.
        if (event.eventType.eventName == AnalyticsEvent.StandardEvent.PAGE_VIEW.eventName) {
            if (event.eventClass == StartAddEmailCredsFragment::class.java) {
                if (upgradeAccountEventCount != 0) return false
                upgradeAccountEventCount ++
            }
        }

        // The region is added only when LocationRepo knows a city.
        LocationRepo.city?.let { event.putPlaceholder(RadioAppPlaceHolderType.USER_REGION, it) }
        // LoginRepo.user is read only after isUserInitialized reports true. Age is always added as
        // text, and gender only when it is non-null.
        if(LoginRepo.isUserInitialized()) {
            LoginRepo.user.let {
                event.putPlaceholder(RadioAppPlaceHolderType.USER_AGE, it.userAge.toString())

                it.gender?.let { event.putPlaceholder(RadioAppPlaceHolderType.USER_GENDER, it) }
            }
        }

        return true
    }

    /**
     * Accepts every event for every provider.
     */
    override fun onSendAnalyticEventToProvider(event: AnalyticsEvent, provider: AnalyticsProvider): Boolean {
        return true
    }

    /**
     * Both getters cast Player.currentService to StationItem, so they need a StationItem to be the
     * current service.
     */
    private val currentStationName: String?
        get() =
            (Player.currentService as StationItem).theTitle

    private val currentContentId: String?
        get() =
            (Player.currentService as StationItem).gfkContentId

    /**
     * Only STREAM_ERROR, STREAM_START and STREAM_STOP get extra values; other event types pass
     * through unchanged.
     */
    override fun addValuesForEvent(event: AnalyticsEvent) {
        // GFK specific event details
        when (event.eventType) {
            AnalyticsEvent.StandardEvent.STREAM_ERROR -> {
                currentStationName?.let {
                    event.putPlaceholder(RadioAppPlaceHolderType.STATION_NAME, it)
                }
            }
            AnalyticsEvent.StandardEvent.STREAM_START -> {
                // This is recorded before the placeholders so that STREAM_STOP can measure
                // listening time from here.
                streamStartTime = System.currentTimeMillis()
                currentStationName?.let {
                    event.putPlaceholder(RadioAppPlaceHolderType.STATION_NAME, it)
                }
                // The stream id is only added when gfkMediaId has been read from config.
                gfkMediaId?.let {
                    event.putPlaceholder(RadioAppPlaceHolderType.STREAM_ID, withCallSignFor(it, Player.currentService as StationItem))
                }
                currentContentId?.let {
                    event.putPlaceholder(RadioAppPlaceHolderType.CONTENT_ID, it)
                }
            }
            AnalyticsEvent.StandardEvent.STREAM_STOP -> {
                currentStationName?.let {
                    event.putPlaceholder(RadioAppPlaceHolderType.STATION_NAME, it)
                }
                // Elapsed time is truncated to whole minutes. For example, a start at 1,000,000 ms
                // and a stop at 1,150,000 ms give 150,000 ms, which is "2".
                event.putPlaceholder(RadioAppPlaceHolderType.VALUE, TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - streamStartTime).toString())
            }
        }
    }

    /**
     * Resets only the stream start time; the upgrade counter and the providers are left as they
     * are.
     */
    fun clearDown() {
        streamStartTime = 0
    }

    /**
     * The order is required: both config readers set the provider fields that initAnalytics then
     * collects.
     */
    fun init(appConfig: ConfigStore) {
        Logger2.debug(this, "init")

        initFirebaseFromConfig(appConfig)
        initGfkFromConfig(appConfig)
        initAnalytics()
    }

    /**
     * Each placeholder's name is its token wrapped in '#'. This object fills in the station,
     * value, stream, content and user placeholders itself.
     */
    enum class RadioAppPlaceHolderType : AnalyticsEvent.PlaceHolder {
        STATION_NAME { override fun getPlaceHolderName() = "#STATION_NAME#" },
        VALUE { override fun getPlaceHolderName() = "#VALUE#" },
        SEARCH_TERM { override fun getPlaceHolderName() = "#SEARCH_TERM#" },
        LOCATION_INFO { override fun getPlaceHolderName() = "#LOCATION_INFO#" },
        FAVOURITE { override fun getPlaceHolderName() = "#FAVOURITE#" },
        STREAM_ID { override fun getPlaceHolderName() = "#STREAM_ID#" },
        CONTENT_ID { override fun getPlaceHolderName() = "#CONTENT_ID#" },
        USER_REGION { override fun getPlaceHolderName() = "#USER_REGION#" },
        USER_GENDER { override fun getPlaceHolderName() = "#USER_GENDER#" },
        USER_AGE { override fun getPlaceHolderName() = "#USER_AGE#" },
    }

    /**
     * Event names are the lowercase, underscore-separated strings returned by getEventName.
     */
    enum class RadioAppEventType : AnalyticsEvent.EventName {
        PAGE_NAVIGATION { override fun getEventName() = "page_navigation" },
        LOCATION_INFO { override fun getEventName() = "location_info" },
        STREAM_SWITCH { override fun getEventName() = "stream_switch" },
        FAVOURITE { override fun getEventName() = "favourite" },
        SEARCH { override fun getEventName() = "search" }
    }

    /**
     * Activity, app and fragment lifecycle callbacks are all left as no-ops.
     */
    override fun onActivityCreated(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun appEnteredBackground() {}
    override fun appEnteredForeground() {}

    override fun onFragmentPreAttached(fragment: Fragment) {}
    override fun onFragmentAttached(fragment: Fragment) {}
    override fun onFragmentPreCreated(fragment: Fragment) {}
    override fun onFragmentCreated(fragment: Fragment) {}
    override fun onFragmentActivityCreated(fragment: Fragment) {}
    override fun onFragmentViewCreated(fragment: Fragment) {}
    override fun onFragmentStarted(fragment: Fragment) {}
    override fun onFragmentResumed(fragment: Fragment) {}
    override fun onFragmentPaused(fragment: Fragment) {}
    override fun onFragmentStopped(fragment: Fragment) {}
    override fun onFragmentSaveInstanceState(fragment: Fragment) {}
    override fun onFragmentDetached(fragment: Fragment) {}
    override fun onFragmentViewDestroyed(fragment: Fragment) {}
    override fun onFragmentDestroyed(fragment: Fragment) {}

    /**
     * Only permission results are handled; they are passed on to validatePermissionResult, and
     * requestCode is not used.
     */
    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        LifecycleCallbacks.PermissionResults.validatePermissionResult(activity, permissions, grantResults)
    }
}
