// Stand-in for LocationDetails, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.model

import org.threeten.bp.Instant

/**
 * A location fix as reported with a trigger event. Accuracies are in metres, bearing in degrees,
 * speed in metres per second; the optional values are null when the fix has none.
 */
interface LocationDetails {
    val longitude: Double
    val latitude: Double
    val horizontalAccuracy: Float
    val time: Instant
    val altitude: Double?
    val verticalAccuracy: Float?
    val bearing: Float?
    val speed: Float?
}
