package app.location2

/**
 * Receives provider events via [onLocationEvent].
 */
interface LocationProviderListener {
    /**
     * Called with the [LocationProvider] that produced an event.
     *
     * @param provider The provider that produced the event.
     */
    fun onLocationEvent(provider: LocationProvider)

    /**
     * Called when a request has timed out.
     */
    fun onTimeout()

    /**
     * Called when a permission is required.
     */
    fun onPermissionRequired()
}
