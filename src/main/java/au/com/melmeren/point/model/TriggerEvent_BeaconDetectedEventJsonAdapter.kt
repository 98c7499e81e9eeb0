/*
 * Converts a beacon-detected trigger event to and from a JSON object with six keys. Reading stores
 * each recognised key in a local variable, using a delegate adapter for that key's type. It then
 * builds the event by reflection through Kotlin's synthetic defaults constructor, passing a bit
 * mask that records which defaultable arguments were absent. The constructor lookup is cached in a
 * field that all calls share. Writing emits the same six properties in a fixed order through the
 * same delegates. Unknown keys are skipped, while a JSON null or a missing required key raises an
 * error.
 */
package au.com.melmeren.point.model

import au.com.melmeren.application.model.Proximity
import au.com.melmeren.point.net.engine.AppState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import java.util.UUID
import org.threeten.bp.Instant

/**
 * A JsonAdapter is responsible for (de)serialising a [TriggerEvent.BeaconDetectedEvent] into a runtime object and vice versa
 */
class TriggerEvent_BeaconDetectedEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TriggerEvent.BeaconDetectedEvent>() {

    /**
     * Names are matched by position: selectName returns 0 to 5 in this order, and the when
     * branches in fromJson depend on those numbers, so reordering this list means renumbering
     * those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "beaconId",
        "beaconName",
        "proximity",
        "locations",
        "applicationState",
        "eventTime"
    )

    /**
     * Each delegate is resolved once per adapter instance; the third argument is the property name
     * Moshi uses when it reports errors from this delegate.
     */
    private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter(
        UUID::class.java,
        emptySet(),
        "beaconId"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "beaconName"
    )

    private val proximityAdapter: JsonAdapter<Proximity> = moshi.adapter(
        Proximity::class.java,
        emptySet(),
        "proximity"
    )

    /**
     * A parameterized type keeps the element type, so list entries are decoded as
     * RealLocationDetails objects rather than generic maps.
     */
    private val listOfRealLocationDetailsAdapter: JsonAdapter<List<RealLocationDetails>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, RealLocationDetails::class.java),
        emptySet(),
        "locations"
    )

    private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter(
        AppState::class.java,
        emptySet(),
        "applicationState"
    )

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(
        Instant::class.java,
        emptySet(),
        "eventTime"
    )


    /**
     * Filled lazily by fromJson; volatile so a reference stored by one thread is visible to
     * others. Concurrent first calls may each perform the lookup, and any of the equal results
     * works.
     */
    @Volatile
    private var constructorRef: Constructor<TriggerEvent.BeaconDetectedEvent>? = null

    /**
     * Reads one JSON object; if a key repeats, its later value replaces the earlier one.
     */
    override fun fromJson(reader: JsonReader): TriggerEvent.BeaconDetectedEvent {
        var beaconId: UUID? = null
        var beaconName: String? = null
        var proximity: Proximity? = null
        var locations: List<RealLocationDetails>? = null
        var applicationState: AppState? = null
        var eventTime: Instant? = null

        // All bits start set, which means every defaultable parameter uses its default; a bit is
        // cleared only when its value was actually read.
        var mask: Int = -1
        reader.beginObject()
        @Suppress("LoopWithTooManyJumpStatements")
        while(reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present with a JSON null value fails here with a
                // JsonDataException; it is not treated as absent.
                0 -> beaconId = uuidAdapter.fromJson(reader)?:
                    throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "beaconId",
                        "beaconId",
                        reader
                    )
                1 -> beaconName = stringAdapter.fromJson(reader)?:
                    throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "beaconName",
                        "beaconName",
                        reader
                    )
                2 -> proximity = proximityAdapter.fromJson(reader)?:
                    throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "proximity",
                        "proximity",
                        reader
                    )
                3 -> locations = listOfRealLocationDetailsAdapter.fromJson(reader)?:
                    throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "locations",
                        "locations",
                        reader
                    )
                4 -> applicationState = appStateAdapter.fromJson(reader)?:
                    throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "applicationState",
                        "applicationState",
                        reader
                    )
                // eventTime is the sixth constructor parameter (index 5), so its mask bit is 1 shl
                // 5 = 0x20. 0xffffffdf is the inverse of 0x20, so -1 becomes 0xffffffdf and only
                // that bit is cleared.
                5 -> {
                    eventTime = instantAdapter.fromJson(reader)?:
                        throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "eventTime",
                            "eventTime",
                            reader
                        )
                    // eventTime was present, so the constructor must not use its default value
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()

        @Suppress("IfThenToElvis")
        val constructor = if(constructorRef==null) {
            TriggerEvent.BeaconDetectedEvent::class.java.getDeclaredConstructor(
                UUID::class.java,
                String::class.java,
                Proximity::class.java,
                List::class.java,
                AppState::class.java,
                Instant::class.java,
                Integer.TYPE,
                com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        } else constructorRef

        // The five required values throw if their key never appeared. eventTime may be passed as
        // null because its mask bit then stays set, and the constructor substitutes its default.
        // The final null fills the marker slot.
        return constructor!!.newInstance(
            beaconId ?: throw com.squareup.moshi.internal.Util.missingProperty("beaconId", "beaconId", reader),
            beaconName ?: throw com.squareup.moshi.internal.Util.missingProperty("beaconName", "beaconName", reader),
            proximity ?: throw com.squareup.moshi.internal.Util.missingProperty("proximity", "proximity", reader),
            locations ?: throw com.squareup.moshi.internal.Util.missingProperty("locations", "locations", reader),
            applicationState ?: throw com.squareup.moshi.internal.Util.missingProperty("applicationState", "applicationState", reader),
            eventTime,
            mask,
            null
        )
    }


    override fun toJson(
        writer: JsonWriter,
        value: TriggerEvent.BeaconDetectedEvent?
    ) {
        // Only non-null events can be written here; callers that need null output wrap this
        // adapter with nullSafe.
        if(value==null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("beaconId")
            uuidAdapter.toJson(this, value.beaconId)
            name("beaconName")
            stringAdapter.toJson(this, value.beaconName)
            name("proximity")
            proximityAdapter.toJson(this, value.proximity)
            name("locations")
            listOfRealLocationDetailsAdapter.toJson(this, value.locations)
            name("applicationState")
            appStateAdapter.toJson(this, value.applicationState)
            name("eventTime")
            instantAdapter.toJson(this, value.eventTime)
            endObject()
        }
    }

    /**
     * A capacity of 54 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 32
     * for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(54) {
            append("GeneratedJsonAdapter(").append("TriggerEvent.BeaconDetectedEvent").append(')')
        }
}
