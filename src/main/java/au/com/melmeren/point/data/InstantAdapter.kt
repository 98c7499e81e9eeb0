/*
 * Moshi adapter for Instant; parsing needs a zoned timestamp, so text without an offset or zone
 * throws.
 */
package au.com.melmeren.point.data

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime

object InstantAdapter {
    @FromJson
    fun fromJson(value: String): Instant = ZonedDateTime.parse(value).toInstant()

    @ToJson
    fun toJson(instant: Instant): String = instant.toString()
}
