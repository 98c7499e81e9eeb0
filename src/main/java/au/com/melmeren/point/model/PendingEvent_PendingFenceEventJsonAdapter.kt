/*
 * Converts PendingEvent.PendingFenceEvent to and from a JSON object with four required keys. Each
 * value is handed to an adapter that the Moshi instance supplies at construction. Reading matches
 * keys through a prebuilt options table and stores each value in a local. It builds the event only
 * after the object closes and every key has been seen. Writing emits the same four keys in a fixed
 * order.
 */
package au.com.melmeren.point.model

import au.com.melmeren.model.geo.ISpatialObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.UUID

internal class PendingEvent_PendingFenceEventJsonAdapter(moshi: Moshi) :
        JsonAdapter<PendingEvent.PendingFenceEvent>() {

    /**
     * Positions in this list are the indexes that selectName returns, so reordering it must be
     * matched by the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("zoneInfo",
            "triggerChainId",
            "spatialObject",
            "fenceEntryEvents")

    private val notificationZoneInfoAdapter: JsonAdapter<NotificationZoneInfo>
            = moshi.adapter(NotificationZoneInfo::class.java, emptySet(), "zoneInfo")

    private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
            "triggerChainId")

    private val iSpatialObjectAdapter: JsonAdapter<ISpatialObject> = moshi.adapter(ISpatialObject::class.java, emptySet(), "spatialObject")

    /**
     * Built from a parameterized List type, so each element goes through the FenceEnteredEvent
     * adapter that Moshi resolves.
     */
    private val listOfFenceEnteredEventAdapter: JsonAdapter<List<TriggerEvent.FenceEnteredEvent>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            TriggerEvent.FenceEnteredEvent::class.java), emptySet(), "fenceEntryEvents")

    override fun fromJson(reader: JsonReader): PendingEvent.PendingFenceEvent {
        reader.beginObject()
        var zoneInfo: NotificationZoneInfo? = null
        var triggerChainId: UUID? = null
        var spatialObject: ISpatialObject? = null
        var fenceEntryEvents: List<TriggerEvent.FenceEnteredEvent>? = null
        // Keys may arrive in any order, and a key seen twice keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    zoneInfo = notificationZoneInfoAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails here at once, while an
                    // absent key is caught only after endObject.
                    if (zoneInfo == null) {
                        throw Util
                                .unexpectedNull("zoneInfo", "zoneInfo", reader)
                    }
                }
                1 -> {
                    triggerChainId = uUIDAdapter.fromJson(reader)
                    if (triggerChainId == null) {
                        throw Util
                                .unexpectedNull("triggerChainId", "triggerChainId", reader)
                    }
                }
                2 -> {
                    spatialObject = iSpatialObjectAdapter.fromJson(reader)
                    if (spatialObject == null) {
                        throw Util.unexpectedNull("spatialObject", "spatialObject", reader)
                    }
                }
                3 -> {
                    fenceEntryEvents = listOfFenceEnteredEventAdapter.fromJson(reader)
                    if (fenceEntryEvents == null) {
                        throw Util
                                .unexpectedNull("fenceEntryEvents", "fenceEntryEvents", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming the value as well as the name keeps the reader on the next key;
                    // skipping only the name would misalign the loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run in declaration order, so when several keys are missing the error names
        // zoneInfo first.
        if (zoneInfo == null) {
            throw Util.missingProperty("zoneInfo", "zoneInfo", reader)
        }
        if (triggerChainId == null) {
            throw Util.missingProperty("triggerChainId", "triggerChainId", reader)
        }
        if (spatialObject == null) {
            throw Util.missingProperty("spatialObject", "spatialObject", reader)
        }
        if (fenceEntryEvents == null) {
            throw Util.missingProperty("fenceEntryEvents", "fenceEntryEvents", reader)
        }
        return PendingEvent.PendingFenceEvent(
                zoneInfo = zoneInfo,
                triggerChainId = triggerChainId,
                spatialObject = spatialObject,
                fenceEntryEvents = fenceEntryEvents
        )
    }

    /**
     * Null is rejected rather than written; Moshi's nullSafe() wrapper handles null before this
     * method is reached.
     */
    override fun toJson(writer: JsonWriter, value_: PendingEvent.PendingFenceEvent?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zoneInfo")
        notificationZoneInfoAdapter.toJson(writer, value_.zoneInfo)
        writer.name("triggerChainId")
        uUIDAdapter.toJson(writer, value_.triggerChainId)
        writer.name("spatialObject")
        iSpatialObjectAdapter.toJson(writer, value_.spatialObject)
        writer.name("fenceEntryEvents")
        listOfFenceEnteredEventAdapter.toJson(writer, value_.fenceEntryEvents)
        writer.endObject()
    }

    /**
     * Capacity 52 is the exact length: 21 for the prefix, 30 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("PendingEvent.PendingFenceEvent").append(')')
    }
}
