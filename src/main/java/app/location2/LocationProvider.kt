package app.location2

import android.app.Activity

/**
 * Common interface for apps location providers.
 */
interface LocationProvider {
    /**
     * Set callbacks for this provider.
     *
     * @param listener The [LocationProviderListener] to notify
     */
    fun setCallbacks(listener: LocationProviderListener)

    /**
     * Request a new location
     *
     * @param requestConfig The [LocationRequest2] containing the configuration for this location.
     */
    fun requestLocation(requestConfig: LocationRequest2, activity: Activity?)

    /**
     * Add a listener to receive [LocationEvent] objects from the provider.
     */
    fun addEventListener(listener: LocationEventListener)

    /**
     * Stops the provider's location requests.
     */
    fun stop()
}
