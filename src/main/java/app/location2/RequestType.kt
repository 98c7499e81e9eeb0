package app.location2

/**
 * Identifies the type of requests that can be made from [LocationProvider]
 */
enum class RequestType {
    /**
     * This requests the last location previously found by the device.
     */
    LAST_KNOWN_LOCATION,

    /**
     * This requests the device's current location.
     */
    CURRENT_LOCATION,

    /**
     * This requests that the provider track the user's location.
     */
    TRACK_LOCATION
}
