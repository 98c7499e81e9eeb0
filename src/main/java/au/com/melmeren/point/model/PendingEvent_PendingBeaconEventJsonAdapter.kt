/*
 * Converts PendingEvent.PendingBeaconEvent to and from a JSON object keyed zoneInfo,
 * triggerChainId, spatialObject and beaconDetected. The constructor gets a delegate adapter for
 * each field type from the given Moshi instance. The nested zone info, spatial object and beacon
 * detection are parsed and written by whatever adapters that instance supplies. fromJson collects
 * the four values in any order and builds the event only after the object closes. toJson writes
 * them back in a fixed order under the same keys.
 */
package au.com.melmeren.point.model

import au.com.melmeren.model.geo.ISpatialObject

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.util.UUID

class PendingEvent_PendingBeaconEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<PendingEvent.PendingBeaconEvent>() {
    /**
     * The index order here, 0 to 3, is what the when branches in fromJson match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "zoneInfo",
        "triggerChainId",
        "spatialObject",
        "beaconDetected"
    )
    private val notificationZoneInfoAdapter: JsonAdapter<NotificationZoneInfo> =
        moshi.adapter(NotificationZoneInfo::class.java, emptySet(), "zoneInfo")
    private val uUIDAdapter: JsonAdapter<UUID> =
        moshi.adapter(UUID::class.java, emptySet(), "triggerChainId")
    /**
     * ISpatialObject is an interface, so the Moshi instance must supply an adapter for it. As with
     * every lookup here, a failure shows up when this adapter is constructed, not when JSON is
     * read.
     */
    private val iSpatialObjectAdapter: JsonAdapter<ISpatialObject> =
        moshi.adapter(ISpatialObject::class.java, emptySet(), "spatialObject")
    private val beaconDetectedEventAdapter: JsonAdapter<TriggerEvent.BeaconDetectedEvent> =
        moshi.adapter(TriggerEvent.BeaconDetectedEvent::class.java, emptySet(), "beaconDetected")

    override fun fromJson(reader: JsonReader): PendingEvent.PendingBeaconEvent {
        var zoneInfo: NotificationZoneInfo? = null
        var triggerChainId: UUID? = null
        var spatialObject: ISpatialObject? = null
        var beaconDetected: TriggerEvent.BeaconDetectedEvent? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unmatched key (selectName returned -1) is skipped name and value
                    // together, so the reader is left at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key present with a null value fails here with unexpectedNull rather than
                    // later with missingProperty. A repeated key simply overwrites the earlier
                    // value.
                    zoneInfo = this.notificationZoneInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("zoneInfo", "zoneInfo", reader)
                }
                1 -> {
                    triggerChainId =
                        this.uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "triggerChainId",
                            "triggerChainId",
                            reader
                        )
                }
                2 -> {
                    spatialObject =
                        this.iSpatialObjectAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "spatialObject",
                            "spatialObject",
                            reader
                        )
                }
                3 -> {
                    beaconDetected =
                        this.beaconDetectedEventAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "beaconDetected",
                            "beaconDetected",
                            reader
                        )
                }
            }
        }
        reader.endObject()
        // This is reached only after endObject has consumed every key. For example, an object with
        // zoneInfo, triggerChainId and spatialObject but no beaconDetected throws missingProperty
        // naming beaconDetected.
        return PendingEvent.PendingBeaconEvent(
            zoneInfo ?: throw Util.missingProperty("zoneInfo", "zoneInfo", reader),
            triggerChainId ?: throw Util.missingProperty(
                "triggerChainId",
                "triggerChainId",
                reader
            ),
            spatialObject ?: throw Util.missingProperty("spatialObject", "spatialObject", reader),
            beaconDetected ?: throw Util.missingProperty(
                "beaconDetected",
                "beaconDetected",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: PendingEvent.PendingBeaconEvent?) {
        // A null value can't be written as an object, so nullSafe() on this adapter is the way to
        // allow it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four fields are written and none is optional, so the output always carries every key
        // that fromJson requires.
        writer.beginObject()
        writer.name("zoneInfo")
        this.notificationZoneInfoAdapter.toJson(writer, value.zoneInfo)
        writer.name("triggerChainId")
        this.uUIDAdapter.toJson(writer, value.triggerChainId)
        writer.name("spatialObject")
        this.iSpatialObjectAdapter.toJson(writer, value.spatialObject)
        writer.name("beaconDetected")
        this.beaconDetectedEventAdapter.toJson(writer, value.beaconDetected)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(53).append("GeneratedJsonAdapter(")
            .append("PendingEvent.PendingBeaconEvent")
            .append(')')
            .toString()
    }
}
