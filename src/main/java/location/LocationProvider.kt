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
import androidx.core.content.ContextCompat
import app.kotlin.z_2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.CancellationTokenSource

/**
 * Gets device location from Google Play services
 */
internal class LocationProvider(private val owner: LocationLifecycle) : BaseLocationProvider<LocationLifecycle>(), LifecycleCallbacks {

    // For receiving callbacks
    private var listener: LocationProviderListener? = null
    // For Google Services
    private var locationClient: FusedLocationProviderClient? = null
    // To cancel current location requests
    private var cancellationSource: CancellationTokenSource? = null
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
            when (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(it)) {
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
            if (locationClient == null) locationClient = LocationServices.getFusedLocationProviderClient(it)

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
                        val settingsClient = LocationServices.getSettingsClient(activity)
                        val locationRequests = ArrayList<LocationRequest>()
                        locationRequests.add(locationRequest)
                        val settingsRequest = LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build()
                        settingsClient.checkLocationSettings(settingsRequest)
                                .addOnSuccessListener { _: LocationSettingsResponse -> context?.let { it1 -> startRequest(it1, request) } }
                                .addOnFailureListener { e ->
                                    // Settings that the user can fix are shown to them; the result
                                    // comes back through onActivityResult.
                                    if (e is ResolvableApiException) {
                                        try {
                                            e.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS)
                                        } catch (ex: Exception) {
                                            notifyFailure(ex, false)
                                        }
                                    } else {
                                        notifyFailure(e, false)
                                    }
                                }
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
        val permissionCheck = ContextCompat.checkSelfPermission(context, INTERNET_PERMISSION_COARSE)
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            try {
                // Remove previous callbacks
                locationClient?.removeLocationUpdates(callback)
                // Request new
                locationClient?.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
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
        val permissionCheck = ContextCompat.checkSelfPermission(context, INTERNET_PERMISSION_COARSE)
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // A new source is made per one-shot request; removeUpdates is what releases it.
            cancellationSource = CancellationTokenSource()
            val cancellationToken = cancellationSource?.token
            if (cancellationToken != null) {
                locationClient?.let { client ->
                    // The request's priority, a fix at most 0 ms old and a 30000 ms (30 s) limit.
                    val currentRequest = CurrentLocationRequest.Builder()
                        .setPriority(locationRequest.priority)
                        .setMaxUpdateAgeMillis(0L)
                        .setDurationMillis(30000L)
                        .build()
                    check(!cancellationToken.isCancellationRequested) { "cancellationToken may not be already canceled" }
                    client.getCurrentLocation(currentRequest, cancellationToken)
                        .addOnCompleteListener { task ->
                            val location = if (task.isSuccessful) task.result else null
                            if (location != null) notifyLocation(location)
                            else notifyFailure(task.exception ?: Exception("Location returned is null"), task.isCanceled)
                        }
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
        val permissionCheck = ContextCompat.checkSelfPermission(context, INTERNET_PERMISSION_COARSE)
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            locationClient?.let { client ->
                client.lastLocation.addOnSuccessListener { location: Location? ->
                    if (location != null) notifyLocation(location)
                    else notifyFailure(Exception("Location returned is null"), false)
                }.addOnFailureListener { e -> notifyFailure(e, false) }
            }
        } else {
            notifyFailure(Exception("App must have at least coarse location permission"), false)
        }
    }

    /**
     * Dispatches an event to all registered listeners
     */
    private fun dispatchEvent(event: LocationEvent) {
        // Iterates a copy: a listener may stop this provider (which clears the list) inside
        // locationEventReceived, as LocationManager does once a request has its fix.
        for (listener in listeners.toList()) {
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
        locationClient?.removeLocationUpdates(callback)
        // Cancel a pending one-shot request
        cancellationSource?.cancel()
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

    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Use the default permission result handling
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    }

    /**
     * Location update listener class
     */
    private inner class LocationCallback : com.google.android.gms.location.LocationCallback() {
        /**
         * Location updates
         */
        override fun onLocationResult(result: LocationResult) {
            val locations = result.locations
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
        override fun onLocationAvailability(availability: LocationAvailability) {
            z_2.o(this, "Location available :- ${availability.isLocationAvailable}")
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
            // Without provider parameters every value takes its default.
            val extras = params.providerRequestParameters ?: Bundle()
            // A default of -1, or any value of zero or less, leaves no expiry set.
            val duration = extras.getLong("gs_expiry_duration_ms", -1)
            val locationRequest = LocationRequest.create()
            // Defaults: interval 30000 ms (30 s), fastest interval 10000 ms (10 s), balanced power
            // priority.
            locationRequest.setInterval(extras.getLong("gs_interval_ms", 30000))
            locationRequest.setFastestInterval(extras.getLong("gs_fastest_interval_ms", 10000))
            locationRequest.setPriority(extras.getInt("gs_priority", LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY))
            if (duration > 0) locationRequest.setExpirationDuration(duration)
            // Tracking is never limited by numberOfRequests; other types use it only when it is
            // positive.
            if (params.numberOfRequests > 0 && params.requestType != RequestType.TRACK_LOCATION) locationRequest.setNumUpdates(params.numberOfRequests)
            val minDisplacement = extras.getFloat("gs_min_displacement_meters", 1000f)
            // The default is 1000 m and 0 is accepted. A negative value throws out of
            // requestLocation to its caller.
            if (minDisplacement < 0) throw IllegalArgumentException("invalid displacement: $minDisplacement")
            locationRequest.setSmallestDisplacement(minDisplacement)
            return locationRequest
        }
    }
}
