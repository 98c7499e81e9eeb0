/*
 * Runs one location request at a time on shared singleton state. requestLocation starts and binds
 * LocationService on an unbound call and keeps the request in pendingRequest. Once bound, it
 * checks runtime permissions before dispatchRequest hands the request to the current provider and
 * arms a coroutine timeout. Provider events return through locationEventReceived into
 * fireLocationEvent, which notifies listeners, counts UPDATED results against numberOfRequests and
 * stops the service when the count is reached or a request fails. An unsupported provider moves
 * providerIndex on to the next entry in config.providers.
 */
package app.location

import android.Manifest
import android.app.Activity
import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.kotlin.logD
import app.kotlin.logE
import app.kotlin.logI
import app.kotlin.logW
import app.location2.LocationActivityCallbacks
import app.location2.LocationEvent
import app.location2.LocationEventListener
import app.location2.LocationProvider
import app.location2.LocationProviderListener
import app.location2.LocationRequest2
import app.location2.RequestType
import app.permission.PermissionChecker
import app.permission.AppLifecycleListener as PermissionManager
import app.permission.request.PermissionRequest
import app.permission.request.PermissionResultCallback
import au.com.quavovan.R
import com.renvolia.framework.location.LocationService
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

/**
 * Registered as the service connection, permission callback, provider event listener and provider
 * listener, so each of those callbacks below lands on this one instance.
 */
object LocationManager : LocationActivityCallbacks<LocationConfig>(), ServiceConnection, PermissionResultCallback, LocationEventListener, LocationProviderListener {
    /**
     * When this is null the channel is not created, but createNotification still builds a
     * notification.
     */
    var notificationManager: NotificationManager? = null

    /**
     * onServiceConnected does not assign this, so startForeground, stopForeground and stopSelf are
     * skipped while it is null.
     */
    var service: LocationService? = null
    /**
     * Must be assigned before currentContext is read; otherwise the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contextRef: WeakReference<Context>
    /**
     * Holds the activity from the last requestLocation so onPermissionRequestComplete can reuse
     * it; it may be cleared, in which case the request is dispatched with a null activity.
     */
    var activityRef: WeakReference<Activity?>? = null

    /**
     * With DEFAULT, providers is null, so currentProvider is null and dispatchRequest only arms
     * the timeout.
     */
    var config: LocationConfig = LocationConfig.DEFAULT
    var providerIndex: Int = 0
    /**
     * Null when the list is null or empty, or when the index has run past the end. For example,
     * with two providers an index of 2 yields null, which ends the fallback in onLocationEvent.
     */
    val currentProvider: LocationProvider?
        get() = config.providers?.let {
            if (it.isNotEmpty() && providerIndex < it.size) it[providerIndex] else null
        }

    /**
     * Copy-on-write lets a listener add or remove listeners while dispatchEvent iterates, because
     * iteration works on a snapshot and avoids ConcurrentModificationException.
     */
    val listeners = CopyOnWriteArrayList<LocationEventListener>(ArrayList())

    var isServiceBound: Boolean = false
    var isForeground: Boolean = false

    var pendingRequest: LocationRequest2? = null
    /**
     * Counts UPDATED results for the current dispatch; dispatchRequest resets it to 0.
     */
    var completedRequests: Int = 0

    var timeoutTimer: ReceiveChannel<Unit>? = null

    val currentContext: Context?
        get() = contextRef.get()

    /**
     * Duplicates are ignored, so each listener receives each event once.
     */
    fun addListener(listener: LocationEventListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: LocationEventListener) {
        listeners.remove(listener)
    }

    /**
     * Only notifies listeners; the timer and service handling for UPDATED and REQUEST_FAILED
     * happens in fireLocationEvent instead.
     */
    fun dispatchEvent(event: LocationEvent) {
        for (listener in listeners) {
            listener.locationEventReceived(event)
        }
    }

    /**
     * Only LAST_KNOWN_LOCATION and CURRENT_LOCATION get a timeout; any other type, or null, leaves
     * timeoutTimer unchanged.
     */
    fun setTimeout(requestType: RequestType?, timeoutSeconds: Int) {
        when (requestType) {
            RequestType.LAST_KNOWN_LOCATION, RequestType.CURRENT_LOCATION -> {
                // The Long multiplication keeps large second counts from overflowing Int; 30 gives
                // 30000 ms.
                val timeoutMs: Long = 1000L * timeoutSeconds.toLong()
                // ticker's first tick arrives at once and is consumed, so with timeoutSeconds 10
                // onRequestTimeout runs at about 10s.
                val timer = ticker(timeoutMs, initialDelayMillis = 0L)
                timeoutTimer = timer
                // Cancelling timer elsewhere makes receive throw CancellationException, which ends
                // this coroutine without calling onRequestTimeout.
                CoroutineScope(Dispatchers.Main).launch {
                    // The first tick is consumed before the timeout is handled
                    timer.receive()
                    for (tick in timer) {
                        onRequestTimeout()
                        // Cancelling after the first timeout keeps the loop to one pass.
                        timer.cancel()
                    }
                }
            }

            else -> {
                // Nothing to do in this case
            }
        }
    }

    /**
     * stopService runs first; the REQUEST_FAILED event then cancels the timer and calls
     * stopService again, and that second call only logs "Service not bound".
     */
    private fun onRequestTimeout() {
        logD("onRequestTimeout")

        stopService()

        val bundle = Bundle().apply {
            // Failures carry their message under this key, the same one used for permission
            // denial.
            putString("gs_exception", "Location request timed out")
        }
        fireLocationEvent(LocationEvent(this@LocationManager, LocationEvent.EventType.REQUEST_FAILED, data = bundle))
    }

    /**
     * Below Android O nothing happens. If the context is gone, createNotification returns null and
     * the service is not made foreground.
     */
    fun pushServiceToForeground() {
        logI("pushServiceToForeground")

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val n = createNotification()
                n?.let { notification ->
                    service?.startForeground(111, n) // id can't be zero
                    isForeground = true
                }
            }
        } catch (e: Exception) {
            if (Build.VERSION.SDK_INT >= 31) { // Build.VERSION_CODES.S
                if (e is ForegroundServiceStartNotAllowedException) {
                    logW("Cannot start foreground service whilst app is in the background API 31+")
                } else {
                    logE(e)
                }
            } else {
                logE(e)
            }

            // Due to a failure on starting the foreground service, it's likely location is inaccessible
            val event = LocationEvent(this, LocationEvent.EventType.REQUEST_FAILED)
            dispatchEvent(event)
        }
    }

    /**
     * Only called from pushServiceToForeground behind the O check, which NotificationChannel
     * requires. The app name serves as the channel id, name and description.
     */
    fun createNotification(): Notification? {

        currentContext?.let {
            val notificationChannelId: String = it.getString(R.string.app_name)
            val ch = NotificationChannel(notificationChannelId, notificationChannelId, NotificationManager.IMPORTANCE_DEFAULT)
            ch.description = notificationChannelId
            ch.setShowBadge(false)
            ch.setSound(null, null)
            notificationManager?.createNotificationChannel(ch)

            val notificationBuilder = Notification.Builder(it, notificationChannelId)
                .setContentTitle(it.getString(R.string.app_name))
                .setContentText(pendingRequest?.notificationMessageText
                    ?: it.getString(R.string.generic_location_request_notification_text))
                .setSmallIcon(R.drawable.location_request_notification_small_icon)

            return notificationBuilder.build()
        }

        return null
    }

    fun requestLocation(request: LocationRequest2, activity: Activity?) {
        logD("requestLocation $request")

        config.lifecycleManager?.removeListener(this)

        pendingRequest = request
        activityRef = WeakReference(activity)

        // Once bound, an activity triggers the permission flow; a null activity dispatches
        // straight away with no permission check.
        if (isServiceBound) {
            if (activity != null) {
                // With an activity but no lifecycle host, nothing is dispatched and the request
                // just stays pending.
                config.lifecycleManager?.let { lm ->
                    val permissions = getPermissions(activity, request)
                    val permissionRequest = PermissionRequest(lm, permissions, this)
                    PermissionManager.logD("requestPermission $permissionRequest")
                    lm.removeListener(PermissionManager)

                    // When every permission is already held, the callback completes with true at
                    // once and no system dialog is shown.
                    if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
                        permissionRequest.callback?.onPermissionRequestComplete(true)
                    } else {
                        // Dispatching then waits for a later onPermissionRequestComplete call.
                        PermissionManager.permissionCallbacks = permissionRequest
                        ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), 789)
                    }
                }
            } else {
                dispatchRequest(request, activity)
            }
        } else {
            // Becomes the LocationService class name followed by ".action.REQUEST_LOCATION".
            val action: String = LocationService::class.java.name + ".action.REQUEST_LOCATION"
            logI("startService")

            // If the context has been collected, the call does nothing and sends no event.
            currentContext?.let {
                try {
                    // A null lifecycle host counts as not ready, so the plain startService path is
                    // used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (config.lifecycleManager?.isReady()
                            ?: false)) {
                        isForeground = true

                        it.logI("Start location service in the foreground")

                        ContextCompat.startForegroundService(it, Intent(it, LocationService::class.java))
                    } else {
                        it.startService(Intent(it, LocationService::class.java))
                    }

                    // BIND_AUTO_CREATE creates the service if needed. This call only binds, and
                    // the request remains in pendingRequest.
                    it.bindService(Intent(it, LocationService::class.java).apply {
                        this.action = action
                    }, this@LocationManager, Context.BIND_AUTO_CREATE)
                } catch (e: Exception) {
                    if (Build.VERSION.SDK_INT >= 31) { // Build.VERSION_CODES.S
                        if (e is ForegroundServiceStartNotAllowedException) {
                            it.logW("Cannot start foreground service whilst app is in the background API 31+")
                        } else {
                            it.logE(e)
                        }
                    } else {
                        it.logE(e)
                    }

                    // Due to a failure on starting the foreground service, it's likely location is inaccessible
                    val event = LocationEvent(it, LocationEvent.EventType.REQUEST_FAILED)
                    dispatchEvent(event)
                }
            }
        }
    }

    /**
     * The old timer is cancelled before a new one is armed, so at most one timeout is live from
     * this path. Without a current provider only the timeout runs, and it later fails the request
     * for timed types.
     */
    fun dispatchRequest(requestData: LocationRequest2, activity: Activity?) {
        val requestType = requestData.requestType

        timeoutTimer?.cancel()
        setTimeout(requestType, requestData.timeoutSeconds)

        completedRequests = 0

        currentProvider?.apply {
            this.setCallbacks(this@LocationManager)
            this.addEventListener(this@LocationManager)
            this.requestLocation(requestData, activity)
        }
    }

    /**
     * Only the flag changes here; the pending request is not dispatched on connection.
     */
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        logI("onServiceConnected")

        isServiceBound = true
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        logI("onServiceDisconnected")

        isServiceBound = false
    }

    /** Drops the pending request: its timeout is cancelled and the current provider stops updating. */
    fun cancelUpdates() {
        timeoutTimer?.cancel()
        timeoutTimer = null
        pendingRequest = null
        currentProvider?.stop()
    }

    /**
     * Stops every configured provider, not just the current one. It leaves pendingRequest and
     * providerIndex untouched.
     */
    fun stopService() {
        logI("stopService")

        if (isServiceBound) {
            currentContext?.unbindService(this)
            isServiceBound = false
        } else {
            logI("Service not bound")
        }

        service?.stopSelf()
        service = null
        isForeground = false

        config.providers?.let {
            for (provider in it) {
                provider.stop()
            }
        }
    }

    /**
     * A grant dispatches the stored request. A denial sends PERMISSION_DENIED and then
     * REQUEST_FAILED.
     */
    override fun onPermissionRequestComplete(granted: Boolean) {
        logD("onPermissionRequestComplete granted : $granted")

        if (granted) {
            fireLocationEvent(LocationEvent(this@LocationManager, LocationEvent.EventType.PERMISSION_GRANTED))

            pendingRequest?.apply {
                dispatchRequest(this@apply, activityRef?.get())
            }
        } else {
            val bundle = Bundle().apply {
                putString("gs_exception", "Do not have permission to request location")
            }
            fireLocationEvent(LocationEvent(this@LocationManager, LocationEvent.EventType.PERMISSION_DENIED))
            fireLocationEvent(LocationEvent(this@LocationManager, LocationEvent.EventType.REQUEST_FAILED, data = bundle))

            // The REQUEST_FAILED event above has already stopped the service, so this call only
            // logs "Service not bound".
            stopService()
        }
    }

    /**
     * Listeners see each event before the bookkeeping below runs.
     */
    fun fireLocationEvent(event: LocationEvent) {
        logD("fireLocationEvent $event")

        dispatchEvent(event)

        when (event.type) {
            LocationEvent.EventType.UPDATED -> {
                pendingRequest?.apply {
                    locationRequestResultsReceived()
                }
            }
            LocationEvent.EventType.REQUEST_FAILED -> {
                timeoutTimer?.cancel()
                stopService()
            }
            else -> {
                // Nothing to do in this case
            }
        }
    }

    /**
     * Provider events arrive here so they receive the same handling as local ones.
     */
    override fun locationEventReceived(event: LocationEvent) {
        fireLocationEvent(event)
    }

    /**
     * Example: with providers [A, B], A reporting moves the index to 1 and the request is retried
     * through requestLocation on B. B reporting moves it to 2, which makes currentProvider null,
     * so the request fails and the index returns to 0. A success leaves the index where it is.
     */
    override fun onLocationEvent(provider: LocationProvider) {
        logI("Provider not supported fallback to next provider")

        timeoutTimer?.cancel()

        providerIndex++

        if (currentProvider != null) {
            pendingRequest?.apply {
                // The request goes back through requestLocation, so the permission flow runs again
                // with the host's activity.
                requestLocation(this@apply, config.lifecycleManager?.getActivity())
            }
        } else {
            logI("No supported providers can be found to complete the request")
            dispatchEvent(LocationEvent(this, LocationEvent.EventType.REQUEST_FAILED))
            providerIndex = 0
        }
    }

    /**
     * Only a bound service is moved to the foreground.
     */
    override fun appEnteredBackground() {
        if (isServiceBound) {
            pushServiceToForeground()
        }
    }

    /**
     * Runs on O and above whether or not the service is bound.
     */
    override fun appEnteredForeground() {
        logI("removeServiceFromForeground")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // remove the notification
            service?.stopForeground(true)
            isForeground = false
        }
    }

    /**
     * TRACK_LOCATION results are never counted, so tracking continues until it is cancelled or the
     * service is stopped.
     */
    private fun locationRequestResultsReceived() {
        val requestData = pendingRequest

        requestData?.apply {
            val requestType = this.requestType

            if (requestType != RequestType.TRACK_LOCATION) {
                completedRequests += 1

                logI("locationRequestResultsReceived ${completedRequests}")

                // Stop the service when the number of requests has been exhausted
                if (completedRequests >= (pendingRequest?.numberOfRequests ?: 0)) {
                    logD("All requests have been processed")
                    timeoutTimer?.cancel()
                    stopService()
                } else {
                    // Restart the timeout for the next request
                    timeoutTimer?.cancel()
                    setTimeout(requestType, this.timeoutSeconds)
                }
            }
        }
    }

    /**
     * A timeout reported by the provider only cancels the local timer; it sends no failure event.
     */
    override fun onTimeout() {
        timeoutTimer?.cancel()
    }

    /**
     * Restarts the full timeout from now, for example a fresh 10 s, instead of continuing the old
     * countdown.
     */
    override fun onPermissionRequired() {
        timeoutTimer?.cancel()
        pendingRequest?.apply {
            setTimeout(this.requestType, this.timeoutSeconds)
        }
    }

    /**
     * Fine location is listed only when PermissionChecker reports it already held; otherwise only
     * coarse location is requested.
     */
    private fun getPermissions(activity: Activity, dataRequest: LocationRequest2): List<String> {
        return if (dataRequest.useFineLocationWhereAvailable && PermissionChecker.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            listOf(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
    }
}
