package app.location2

/**
 * Interface for location event listeners.
 */
interface LocationEventListener {
    /**
     * Receives location events.
     *
     * @param event The event, can contain data or location.
     */
    fun locationEventReceived(event: LocationEvent)
}
