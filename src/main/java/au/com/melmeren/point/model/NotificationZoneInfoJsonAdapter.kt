/*
 * Converts NotificationZoneInfo to and from a JSON object keyed id, name and customData. The
 * constructor gets one delegate adapter per field type from the given Moshi instance. fromJson
 * matches each incoming key against a fixed option list and passes its value to that delegate.
 * toJson writes the three keys in a fixed order, so its output reads back through fromJson.
 */
package au.com.melmeren.point.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.util.UUID

class NotificationZoneInfoJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationZoneInfo>() {
    /**
     * The order here sets the indices selectName returns: 0 for id, 1 for name, 2 for customData,
     * which the when branches below match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "customData")
    private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java,
            String::class.java
        ), emptySet(), "customData"
    )

    override fun fromJson(reader: JsonReader): NotificationZoneInfo {
        var id: UUID? = null
        var name: String? = null
        var customData: Map<String, String>? = null
        reader.beginObject()
        // Keys may arrive in any order, and a repeated key overwrites the earlier value.
        loop@ while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName gave -1 for a key not in the option list, so its name and value
                    // are both skipped and the extra field is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here at once, while an absent key is only
                    // detected after the object ends.
                    id = this.uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }
                1 -> {
                    name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                }
                2 -> {
                    customData = this.mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "customData",
                        "customData",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // A field still null here had no key in the object, so missingProperty throws; for
        // example, an object holding only id and name reports customData as missing.
        return NotificationZoneInfo(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            customData ?: throw Util.missingProperty("customData", "customData", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NotificationZoneInfo?) {
        // A null value can't be written as an object, so callers that need it must use the
        // nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        uUIDAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("customData")
        mapOfStringStringAdapter.toJson(writer, value.customData)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(42).append("GeneratedJsonAdapter(").append("NotificationZoneInfo")
            .append(')').toString()
    }
}
