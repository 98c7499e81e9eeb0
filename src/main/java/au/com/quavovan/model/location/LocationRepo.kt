/*
 * Keeps one shared device location for the app. It publishes that location through LiveData, looks
 * up its city by reverse geocoding, and saves the last coordinates and city to preferences. init
 * restores the saved values and registers with the lifecycle and location managers. Foreground and
 * background callbacks start and stop requests. Each location event goes through setLocation and
 * schedules another request five minutes later, so updates keep coming while the app is in use. A
 * new fix is stored only if there is no usable location yet or the device has moved more than 10
 * km.
 */
package au.com.quavovan.model.location

import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import androidx.fragment.app.Fragment
import au.com.quavovan.R
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.analytics.AnalyticsRepo
import au.com.quavovan.model.login.LoginRepo
import com.renvolia.framework.lifecycle.AppLifecycleManager
import app.location2.LocationEvent
import app.location2.LocationEventListener
import geolocation.LocationRequest
import app.location2.RequestType
import app.location.LocationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.lifecycle2.LifecycleCallbacks
import logging.AppLog
import startup.StartupManager as AppStartupManager
import java.util.concurrent.TimeUnit

object LocationRepo: LocationEventListener,
    LifecycleCallbacks {

    /**
     * Threshold used by significantChange. Measured from the stored location, a fix 9 km away is
     * ignored and one 12 km away replaces it. This is separate from the 1 km displacement passed
     * in the request options.
     */
    private const val MIN_DISTANCE_IN_MTRS_FOR_LOCATION_UPDATE = 10000f // 10000f=10 KM

    /**
     * One request object is reused by every requestCurrentLocation and appEnteredForeground call.
     * Its notification message is read once, when the object is first initialised, and falls back
     * to an empty string if no context exists yet.
     */
    private val locationRequest = LocationRequest(
        type = RequestType.CURRENT_LOCATION,
        options = Bundle().apply {
            putFloat(
                "gs_min_displacement_meters",
                1000F
            ) // 1000f=1KM
            putLong(
                "gs_interval_ms",
                TimeUnit.MINUTES.toMillis(5)
            ) // Ping every 5 mins
            putLong(
                "gs_fastest_interval_ms",
                TimeUnit.MINUTES.toMillis(1)
            ) // Fastest frequency
            putInt("gs_priority", 102)
        },
        notificationMsg = AppStartupManager.current?.context?.getString(R.string.location_notification_message) ?: ""
    )

    /**
     * Filled by the geocoder, or restored from preferences in init. It becomes an empty string
     * when the lookup fails or finds no locality.
     */
    var city:String? = null
    private var geocoder:Geocoder? = null
    /**
     * Restored in init and updated in saveCityAndLocation. When both are non-null,
     * locationEventReceived uses them as the fallback location.
     */
    private var lastKnownLat:Double? = null
    private var lastKnownLon:Double? = null
    /**
     * Holds the delayed request coroutine so a newer request, or the app going to background, can
     * cancel it. This leaves at most one request queued.
     */
    private var pendingRequest: Job? = null
    /**
     * Changed only through setLocation.
     */
    var location:Location? = null
        private set

    /**
     * Starts as a provider-only Location at (0,0) paired with an empty string. setLocation
     * replaces the first value and keeps the second.
     */
    val locationInfoLiveData = NonNullMutableLiveData(Pair(
        (Location("network") as Location), "")
    )

    /**
     * Treats null or exactly (0,0) as no fix. Because saveCityAndLocation checks this, such a
     * location is never written to preferences.
     */
    private fun isDummyLocation(location: Location?):Boolean {
        return (location == null || (location.latitude == 0.0 && location.longitude == 0.0))
    }

    /**
     * Active updates and any queued request are cancelled first, so calling this repeatedly does
     * not stack requests. With the default delay of 0, the request is sent as soon as the main
     * thread runs the coroutine.
     */
    fun requestCurrentLocation(activity: Activity?, delayMillis: Long = 0) {
        AppLog.verbose(LocationManager, "cancelRequest")
        LocationManager.cancelUpdates()
        pendingRequest?.cancel()
        pendingRequest = CoroutineScope(Dispatchers.Main).launch {
            delay(delayMillis)
            LocationManager.run {
                requestLocation(locationRequest, activity)
            }
        }
    }

    private fun saveCityAndLocation() {
        if (isDummyLocation(location)) return
        lastKnownLat = location?.latitude
        lastKnownLon = location?.longitude

        AppStartupManager.current?.prefs?.edit()
            ?.putString("lastKnownLat", lastKnownLat?.toString())
            ?.putString("lastKnownLon", lastKnownLon?.toString())
            ?.putString("lastCityKey", city)
            ?.apply()
    }

    /**
     * The geocoder runs on the calling thread. Any exception is swallowed, and a null geocoder
     * (init not run) gives no addresses, so both cases leave city as an empty string.
     */
    private fun setCityFromLocation() {
        // A missing location or locality ends up as an empty string
        city = (if (Geocoder.isPresent()){
            location?.let {
                var addresses: List<Address>? = null
                try {
                    addresses = geocoder?.getFromLocation(it.latitude, it.longitude, 1)
                } catch (e: Throwable) {
                }
                if (addresses.isNullOrEmpty()) "" else addresses!![0].locality
            }
        }else "") ?: ""
    }

    /**
     * Returns true when no location is stored yet; otherwise it compares the straight-line
     * distance in metres with the 10 km threshold.
     */
    private fun significantChange(location: Location):Boolean {
        return (LocationRepo.location?.let { it.distanceTo(location) > MIN_DISTANCE_IN_MTRS_FOR_LOCATION_UPDATE } ?: true)
    }

    /**
     * The listener is removed so that no events arrive in the background. Foreground re-adds it.
     */
    override fun appEnteredBackground() {
        AppLog.verbose(LocationManager, "cancelRequest")
        pendingRequest?.cancel()
        LocationManager.cancelUpdates()
        LocationManager.removeListener(this)
    }

    /**
     * Re-registers the listener and requests a location at once, with no activity. Any exception
     * thrown here is ignored.
     */
    override fun appEnteredForeground() {
        try {
            LocationManager.run {
                addListener(this@LocationRepo)
                requestLocation(locationRequest, null)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Undoes the registrations made in init. init must run again before events are received.
     */
    fun clearDown() {
        AppLog.verbose(LocationManager, "cancelRequest")
        LocationManager.cancelUpdates()
        LocationManager.removeListener(this)
        AppLifecycleManager.removeListener(this)
    }

    /**
     * Uses the same lookup as setCityFromLocation but returns the postal code. It is recomputed on
     * every call, not cached.
     */
    fun getPostalCodeForCurrentLocation(): String {
        // A missing location or postal code ends up as an empty string
        return (if (Geocoder.isPresent()){
            location?.let {
                var addresses: List<Address>? = null
                try {
                    addresses = geocoder?.getFromLocation(it.latitude, it.longitude, 1)
                } catch (e: Throwable) {
                }
                if (addresses.isNullOrEmpty()) "" else addresses!![0].postalCode
            }
        }else "") ?: ""
    }

    /**
     * Preferences are restored only when a context is available. Registration with both managers
     * happens either way.
     */
    fun init() {
        AppLog.debug(this, "init")
        AppStartupManager.current?.context?.let {
            geocoder = Geocoder(it)
            lastKnownLat = AppStartupManager.current?.prefs?.getString("lastKnownLat", null)?.toDoubleOrNull()
            lastKnownLon = AppStartupManager.current?.prefs?.getString("lastKnownLon", null)?.toDoubleOrNull()
            city = AppStartupManager.current?.prefs?.getString("lastCityKey", "")
        }
        AppLifecycleManager.addListener(this)
        LocationManager.addListener(this)
    }

    fun isLastLocationKnown(): Boolean = (lastKnownLon != null && lastKnownLat != null)

    /**
     * The fallback is the saved coordinates if both exist, otherwise (0,0). An update and a failed
     * request both schedule the next request five minutes later, which forms the polling loop.
     */
    override fun locationEventReceived(evt: LocationEvent) {
        val defaultLocation = Location("network")
            .also {
                if (lastKnownLat != null && lastKnownLon != null) {
                    it.latitude = lastKnownLat!!
                    it.longitude = lastKnownLon!!
                }
            }
        when (evt.type) {
            LocationEvent.EventType.UPDATED -> {
                AppLog.debug(this, "Location: ${evt.location}")
                setLocation(evt.location)
                requestCurrentLocation(
                    AppLifecycleManager.activity,
                    TimeUnit.MINUTES.toMillis(5)
                )
            }
            LocationEvent.EventType.REQUEST_FAILED -> {
                AppLog.debug(this, "Request Failed")
                setLocation(defaultLocation)
                requestCurrentLocation(
                    AppLifecycleManager.activity,
                    TimeUnit.MINUTES.toMillis(5)
                )
            }
            LocationEvent.EventType.PERMISSION_GRANTED -> {
                AppLog.debug(this, "Permission Granted")
                AnalyticsRepo.sendAnalyticEvent(
                    Analytics.createEvent(
                        AnalyticsRepo.RadioAppEventType.LOCATION_INFO,
                        AppLifecycleManager.currentFragment?.javaClass
                    ).apply {
                        placeholders.put(AnalyticsRepo.RadioAppPlaceHolderType.LOCATION_INFO, "enabled")
                    }
                )
                // Records that permission was granted on the user and applies the change with an
                // empty callback.
                LoginRepo.apply {
                    user.locationEnabled = true
                    applyUserUpdates {  }
                }
            }
            LocationEvent.EventType.PERMISSION_DENIED -> {
                AppLog.debug(this, "Permission Denied")
                // Unlike the update and failure cases, a denial sets the fallback but does not
                // schedule another request.
                setLocation(defaultLocation)
                AnalyticsRepo.sendAnalyticEvent(
                    Analytics.createEvent(
                        AnalyticsRepo.RadioAppEventType.LOCATION_INFO,
                        AppLifecycleManager.currentFragment?.javaClass
                    ).apply {
                        placeholders.put(AnalyticsRepo.RadioAppPlaceHolderType.LOCATION_INFO, "disabled")
                    }
                )
                LoginRepo.apply {
                    user.locationEnabled = false
                    applyUserUpdates {  }
                }
            }
            else -> {}
        }
    }

    /**
     * These lifecycle callbacks do nothing; only the permission result below is acted on.
     */
    override fun onActivityCreated(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onFragmentActivityCreated(fragment: Fragment) {}
    override fun onFragmentAttached(fragment: Fragment) {}
    override fun onFragmentCreated(fragment: Fragment) {}
    override fun onFragmentDestroyed(fragment: Fragment) {}
    override fun onFragmentDetached(fragment: Fragment) {}
    override fun onFragmentPaused(fragment: Fragment) {}
    override fun onFragmentPreAttached(fragment: Fragment) {}
    override fun onFragmentPreCreated(fragment: Fragment) {}
    override fun onFragmentResumed(fragment: Fragment) {}
    override fun onFragmentSaveInstanceState(fragment: Fragment) {}
    override fun onFragmentStarted(fragment: Fragment) {}
    override fun onFragmentStopped(fragment: Fragment) {}
    override fun onFragmentViewCreated(fragment: Fragment) {}
    override fun onFragmentViewDestroyed(fragment: Fragment) {}
    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Hands the permission result to the shared validator, which presumably produces the
        // permission events handled above.
        LifecycleCallbacks.PermissionResults.validatePermissionResult(activity, permissions, grantResults)
    }

    /**
     * A null location is ignored. Order matters: the location is assigned before
     * setCityFromLocation reads it, and city is set before saveCityAndLocation writes it.
     */
    fun setLocation(location: Location?) {
        location?.let {
            if (isDummyLocation(LocationRepo.location) || significantChange(it)) {
                LocationRepo.location = it
                locationInfoLiveData.value = Pair(it, locationInfoLiveData.value.second)
                setCityFromLocation()
                saveCityAndLocation()
            }
        }
    }
}
