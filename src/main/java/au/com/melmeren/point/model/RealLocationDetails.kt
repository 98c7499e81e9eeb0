/*
 * Holds one location fix: a required longitude, latitude, horizontal accuracy and timestamp, plus
 * an altitude, vertical accuracy, bearing and speed that default to null when omitted.
 */
package au.com.melmeren.point.model

import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

/**
 * With generateAdapter set to true, Moshi uses RealLocationDetailsJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
data class RealLocationDetails(override val longitude: Double,
                                   override val latitude: Double,
                                   override val horizontalAccuracy: Float,
                                   override val time: Instant,
                                   override val altitude: Double? = null,
                                   override val verticalAccuracy: Float? = null,
                                   override val bearing: Float? = null,
                                   override val speed: Float? = null
) : LocationDetails
