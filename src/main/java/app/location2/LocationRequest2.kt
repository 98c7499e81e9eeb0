package app.location2

import android.os.Bundle

/**
 * Data class that configures various location requests.
 *
 * @param type  The [RequestType] containing the location method.
 * @param providerRequestParameters Optional Bundle of data in the form of primitive types, these should be supported and useful by the provider class.
 * @param notificationMessageText Optional notification message text.
 */
@Suppress("CanBeParameter")
class LocationRequest2(val type: RequestType, val providerRequestParameters: Bundle?, val notificationMessageText: String?) {
    /**
     * These three settings are constants, the same for every request; only type, parameters and
     * message text vary.
     */
    val useFineLocationWhereAvailable = false

    /**
     * The number of fixes to return.
     */
    val numberOfRequests = 1

    /**
     * How long the request should last, in seconds, if it does not yield a location.
     */
    val timeoutSeconds = 10

    /** The request type, as the manager and providers name it. */
    val requestType: RequestType get() = type

    /**
     * The message text is quoted, so a null value prints as 'null'.
     */
    override fun toString(): String {
        return "AIMLocationRequest(type=$type, providerRequestParameters=$providerRequestParameters, notificationMessageText='$notificationMessageText', useFineLocationWhereAvailable=$useFineLocationWhereAvailable, numberOfRequests=$numberOfRequests, timeoutSeconds=$timeoutSeconds)"
    }


}
