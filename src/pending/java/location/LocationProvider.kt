package location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import app.lifecycle2.LifecycleCallbacks
import app.location2.BaseLocationProvider
import app.location2.LocationEvent
import app.location2.LocationEventListener
import app.location2.LocationProviderListener
import app.location2.LocationRequest2
import app.location2.RequestType
import ba.i_2
import ba.m_2
import app.kotlin.z_2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.q_2
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import app.auth.tasks.n_2
import m8.c0_2
import v8.r_2

/**
 * Gets device location from Google Play services
 */
internal class LocationProvider(private val owner: LocationLifecycle) : BaseLocationProvider<LocationLifecycle>(), LifecycleCallbacks {

    // For receiving callbacks
    private var listener: LocationProviderListener? = null
    // For Google Services
    private var locationClient: u9.b_2? = null
    // To cancel current location requests
    private var cancellationSource: x3.t_2? = null
    // The last request
    private var lastRequest: LocationRequest2? = null
    // A list of location listeners
    private val listeners: ArrayList<LocationEventListener> = arrayListOf()
    // Location updates callback
    private val callback = LocationCallback()

    /**
     * The stored context, if still available
     */
    val context: Context?
        get() = ContextHolder.context.get()

    /**
     * Set the listener to receive location updates to
     */
    override fun setCallbacks(listener: LocationProviderListener) {
        this.listener = listener
    }

    /**
     * Start the provider
     */
    override fun requestLocation(request: LocationRequest2, activity: Activity?) {
        // If the stored context has been collected, the request does nothing and fires no event.
        context?.let {
            // Check for Google Services
            when (u8.e.d.c(it)) {
                ConnectionResult.SUCCESS -> {
                    // ok, proceed
                }
                ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> {
                    // fire a failure event
                    notifyFailure(Exception("Google services out of date"), false)
                    return
                }
                // Let the listener handle missing or unusable services
                ConnectionResult.SERVICE_DISABLED,
                ConnectionResult.SERVICE_MISSING,
                ConnectionResult.SERVICE_INVALID -> {
                    listener?.onLocationEvent(this)
                    return
                }
                else -> return
            }

            // Get client
            if (locationClient == null) locationClient = u9.b_2(it)

            // Listen for app lifecycle events
            owner.manager?.addListener(this)

            // Stop any existing request
            removeUpdates()

            // Store the request
            lastRequest = request
            // If there's no activity, then application settings won't be requested
            if (activity != null) {
                // Handle request type
                when (request.requestType) {
                    // With an activity, last-known requests skip the settings check and also skip
                    // the REQUEST_STARTED event that startRequest sends.
                    RequestType.LAST_KNOWN_LOCATION -> {
                        // Start
                        getLastKnownLocation(it)
                    }
                    RequestType.CURRENT_LOCATION, RequestType.TRACK_LOCATION -> {
                        z_2.o(this, "checkSettingsAndGetCurrentLocation request :$request")
                        val locationRequest = buildLocationRequest(request)
                        val settingsClient = u9.j_2(activity)
                        val locationRequests = ArrayList<LocationRequest>()
                        locationRequests.add(locationRequest)
                        val settingsRequest = u9.f_2(locationRequests, false, false)
                        val apiCall = r_2.a_2<Any, u9.g_2>()
                        apiCall.a = x1.t_2(settingsRequest, 13)
                        apiCall.d = 2426
                        settingsClient.doRead(apiCall.a())
                                .f { _: u9.g_2 -> context?.let { it1 -> startRequest(it1, request) } }
                                .d(c6.n_2(this, activity, locationRequest))
                    }
                    else -> {
                        notifyFailure(Exception("Unsupported request"), false)
                    }
                }
            } else {
                // Start
                startRequest(it, request)
            }
        }
    }

    /**
     * Adds a new location listener
     */
    override fun addEventListener(listener: LocationEventListener) {
        // A duplicate listener is ignored, so each one gets an event once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun appEnteredBackground() {
    }

    override fun appEnteredForeground() {
    }

    /**
     * Starts the last made request
     */
    private fun startRequest(context: Context, request: LocationRequest2) {
        // Dispatch request started event
        dispatchEvent(LocationEvent(this,
                LocationEvent.EventType.REQUEST_STARTED,
                null,
                null))
        when (request.requestType) {
            RequestType.LAST_KNOWN_LOCATION -> {
                // Get the location
                getLastKnownLocation(context)
            }
            RequestType.CURRENT_LOCATION -> {
                // Get the location request
                val locationRequest = buildLocationRequest(request)
                // Only exactly 1 gives a one-shot fix; 0 or any other count uses continuous
                // updates.
                if (request.numberOfRequests == 1) {
                    // Get the current location
                    getCurrentLocation(context, locationRequest)
                } else {
                    // Request location updates
                    requestLocationUpdates(context, locationRequest)
                }
            }
            RequestType.TRACK_LOCATION -> {
                // Get the location request
                val locationRequest = buildLocationRequest(request)
                // Request location updates
                requestLocationUpdates(context, locationRequest)
            }
            else -> {
                notifyFailure(Exception("Unsupported request"), false)
            }
        }
    }

    /**
     * Requests location updates from the fused location provider
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates(context: Context, locationRequest: LocationRequest) {
        z_2.o(this, "getCurrentLocation request :$locationRequest")
        val permissionCheck = j0.a_2.a(context, INTERNET_PERMISSION_COARSE)
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            try {
                // Remove previous callbacks
                locationClient?.a(callback)
                // Request new
                locationClient?.b(locationRequest, callback, Looper.getMainLooper())
            } catch (ise: IllegalStateException) {
                // Failures are reported as REQUEST_FAILED events instead of being thrown to the
                // caller.
                notifyFailure(ise, false)
            }
        } else {
            notifyFailure(Exception("App must have at least coarse location permission"), false)
        }
    }

    /**
     * Requests the current location once
     */
    @SuppressLint("MissingPermission")
    private fun getCurrentLocation(context: Context, locationRequest: LocationRequest) {
        z_2.o(this, "getCurrentLocation")
        val permissionCheck = j0.a_2.a(context, INTERNET_PERMISSION_COARSE)
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // A new source is made per one-shot request; removeUpdates is what releases it.
            cancellationSource = x3.t_2(17)
            val cancellationToken = cancellationSource?.c as m_2?
            if (cancellationToken != null) {
                locationClient?.let { client ->
                    val currentRequest = LocationRequest.Y()
                    currentRequest.c0(locationRequest.f)
                    // These use the same setters as buildLocationRequest: interval and fastest
                    // interval 0, with a 30000 ms (30 s) expiry.
                    currentRequest.b0(0L)
                    currentRequest.a0(0L)
                    currentRequest.Z(30000L)
                    val locReq = r9.u_2.Y(currentRequest)
                    locReq.n = true
                    locReq.Z(30000L)
                    q_2.a("cancellationToken may not be already canceled", !cancellationToken.c.p())
                    val apiCall = r_2.a_2<Any, Location>()
                    apiCall.a = c0_2(4, client, locReq, cancellationToken)
                    apiCall.d = 2415
                    val task = client.doRead(apiCall.a())
                    val completionSource = i_2<Location>(cancellationToken)
                    task.i(x3.t_2(completionSource, 13))
                    completionSource.a?.b(CurrentLocationCompleteListener(this))
                }
            } else {
                notifyFailure(Exception("Cancellation token is null"), false)
            }
        } else {
            notifyFailure(Exception("App must have at least coarse location permission"), false)
        }
    }

    /**
     * Gets the last known location
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation(context: Context) {
        z_2.o(this, "getLastKnownLocation")
        val permissionCheck = j0.a_2.a(context, INTERNET_PERMISSION_COARSE)
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            locationClient?.let { client ->
                val apiCall = r_2.a_2<Any, Location>()
                apiCall.a = n_2(client, 14)
                apiCall.d = 2414
                client.doRead(apiCall.a())?.b(androidx.car.app.b_2(this, 2))
            }
        } else {
            notifyFailure(Exception("App must have at least coarse location permission"), false)
        }
    }

    /**
     * Dispatches an event to all registered listeners
     */
    private fun dispatchEvent(event: LocationEvent) {
        // Listeners must not add or remove listeners inside locationEventReceived, because
        // changing the ArrayList during iteration throws ConcurrentModificationException.
        for (listener in listeners) {
            listener.locationEventReceived(event)
        }
    }

    /**
     * Notifies the event listeners of a failure
     */
    private fun notifyFailure(e: Exception?, wasCancelled: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("gs_was_canceled", wasCancelled)
        // The message is null when e is null or has no message.
        bundle.putString("gs_exception", e?.message)
        dispatchEvent(LocationEvent(this,
                LocationEvent.EventType.REQUEST_FAILED,
                null,
                bundle))
    }

    /**
     * Notifies the event listeners of a location update
     */
    private fun notifyLocation(location: Location) {
        dispatchEvent(LocationEvent(this,
                LocationEvent.EventType.UPDATED,
                location,
                null))
    }

    /**
     * Removes any pending callbacks
     */
    private fun removeUpdates() {
        // Remove any callbacks
        locationClient?.a(callback)
        // Complete the cancellation token's task when it reports being cancelled
        val source = cancellationSource
        if (source != null && (source.c as m_2).c.p()) {
            // Checking and setting tokenTask.c under the lock lets only one caller see completed =
            // true; f then runs outside the lock.
            val tokenTask = (source.c as m_2).c
            var completed = false
            synchronized(tokenTask.a) {
                if (!tokenTask.c) {
                    tokenTask.c = true
                    tokenTask.e = null
                    completed = true
                }
            }
            if (completed) tokenTask.b.f(tokenTask)
        }
        // Clear
        cancellationSource = null
    }

    override fun stop() {
        // After stop, listeners must be added again, and the next requestLocation builds a new
        // client.
        listeners.clear()
        // Stop listening for location updates
        removeUpdates()
        // Remove client
        locationClient = null
    }

    override fun onActivityResumed(activity: Activity) {
        // Nothing here
    }

    override fun onActivityPaused(activity: Activity) {
        // Nothing here
    }

    override fun onActivityCreated(activity: Activity) {
        // Nothing here
    }

    override fun onActivityStarted(activity: Activity) {
        // Nothing here
    }

    override fun onActivityStopped(activity: Activity) {
        // Nothing here
    }

    override fun onActivitySaveInstanceState(activity: Activity) {
        // Nothing here
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Nothing here
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Check result of request
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            // dispatch event
            listener?.onPermissionRequired()

            when (resultCode) {
                Activity.RESULT_OK ->
                    z_2.o(this, "settings request successful")
                Activity.RESULT_CANCELED ->
                    z_2.F(this, "User settings change request canceled")
            }

            // Start the location request
            lastRequest?.let { request -> context?.let { startRequest(it, request) } }
        }
    }

    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>?, grantResults: IntArray) {
        // Use the default permission result handling
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    }

    /**
     * Location update listener class
     */
    private inner class LocationCallback : u9.d_2() {
        /**
         * Location updates
         */
        override fun b(result: LocationResult) {
            val locations = result.f
            z_2.o(this, "locations :- $locations")
            // Only the last entry of the batch is dispatched; an empty batch is reported as a
            // failure.
            locations.lastOrNull()?.let { location ->
                // dispatch the location
                notifyLocation(location)
            } ?: notifyFailure(Exception("Location returned is null"), false)
        }

        /**
         * Location availability update
         */
        override fun a(availability: LocationAvailability) {
            z_2.o(this, "Location available :- ${availability.i < 1000}")
        }
    }

    companion object {
        // Location permission
        private const val INTERNET_PERMISSION_COARSE = android.Manifest.permission.ACCESS_COARSE_LOCATION
        // Request code of the location settings resolution
        private const val REQUEST_CHECK_SETTINGS = 456

        /**
         * Builds a Google play services location request object
         */
        fun buildLocationRequest(params: LocationRequest2): LocationRequest {
            // A default of -1, or any value of zero or less, leaves no expiry set.
            val duration = params.providerRequestParameters.getLong("gs_expiry_duration_ms", -1)
            val locationRequest = LocationRequest.Y()
            // Defaults: interval 30000 ms (30 s), fastest interval 10000 ms (10 s), balanced power
            // priority.
            locationRequest.b0(params.providerRequestParameters.getLong("gs_interval_ms", 30000))
            locationRequest.a0(params.providerRequestParameters.getLong("gs_fastest_interval_ms", 10000))
            locationRequest.c0(params.providerRequestParameters.getInt("gs_priority", LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY))
            if (duration > 0) locationRequest.Z(duration)
            // Tracking is never limited by numberOfRequests; other types use it only when it is
            // positive.
            if (params.numberOfRequests > 0 && params.requestType != RequestType.TRACK_LOCATION) locationRequest.k = params.numberOfRequests
            val minDisplacement = params.providerRequestParameters.getFloat("gs_min_displacement_meters", 1000f)
            // The default is 1000 m and 0 is accepted. A negative value throws out of
            // requestLocation to its caller.
            if (minDisplacement < 0) throw IllegalArgumentException("invalid displacement: $minDisplacement")
            locationRequest.l = minDisplacement
            return locationRequest
        }
    }
}
