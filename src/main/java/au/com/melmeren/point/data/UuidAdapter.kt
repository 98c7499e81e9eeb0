/*
 * Moshi adapter that writes UUIDs as strings and parses them back, throwing on malformed text.
 */
package au.com.melmeren.point.data

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.UUID

object UuidAdapter {
    @FromJson
    fun fromJson(value: String): UUID = UUID.fromString(value)

    @ToJson
    fun toJson(uuid: UUID): String = uuid.toString()
}
