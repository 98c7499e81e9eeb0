/*
 * Converts a beacon-lost trigger event to and from a JSON object with seven keys, one of which is
 * a long dwell time. fromJson collects each recognised key into a local through a typed delegate
 * adapter. It then calls the Kotlin defaults constructor, found by reflection and cached in a
 * shared field, together with a mask that marks which defaultable arguments were not read. toJson
 * writes all seven properties in one fixed order using the same delegates. Unknown keys are
 * ignored. A JSON null, or a missing key for a required property, stops parsing with an exception.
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
 * A JsonAdapter is responsible for (de)serialising a [TriggerEvent.BeaconLostEvent] into a runtime object and vice versa
 */
public class TriggerEvent_BeaconLostEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TriggerEvent.BeaconLostEvent>() {

    /**
     * selectName returns the index of the matched name, 0 to 6, and fromJson branches on those
     * exact numbers, so this order and the when branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "beaconId",
        "beaconName",
        "proximity",
        "dwellTime",
        "locations",
        "applicationState",
        "eventTime"
    )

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
     * Resolves the adapter for Kotlin Long's primitive Java type, which matches the primitive long
     * dwellTime parameter of the constructor looked up below.
     */
    private val longPrimitiveAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "dwellTime"
    )

    /**
     * The parameterized List type makes Moshi decode each element as RealLocationDetails.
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
     * Cached after the first successful lookup. Volatile publishes the reference across threads. A
     * race on first use only repeats the lookup, because every result refers to the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TriggerEvent.BeaconLostEvent>? = null

    /**
     * Each key is read in whatever order it appears; a duplicate key overwrites the value read
     * earlier.
     */
    override fun fromJson(reader: JsonReader): TriggerEvent.BeaconLostEvent {
        var beaconId: UUID? = null
        var beaconName: String? = null
        var proximity: Proximity? = null
        var dwellTime: Long? = null
        var locations: List<RealLocationDetails>? = null
        var applicationState: AppState? = null
        var eventTime: Instant? = null

        // Bit i stands for constructor parameter i, and a set bit tells the constructor to use
        // that parameter's default. Starting at -1 sets all seven bits; only the eventTime bit is
        // ever cleared below.
        var mask: Int = -1
        reader.beginObject()
        @Suppress("LoopWithTooManyJumpStatements")
        while(reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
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
                // dwellTime has no default: a JSON null throws here, and a key that never appears
                // throws when the event is built.
                3 -> dwellTime = longPrimitiveAdapter.fromJson(reader)?.toLong()?:
                    throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "dwellTime",
                        "dwellTime",
                        reader
                    )
                4 -> locations = listOfRealLocationDetailsAdapter.fromJson(reader)?:
                    throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "locations",
                        "locations",
                        reader
                    )
                5 -> applicationState = appStateAdapter.fromJson(reader)?:
                    throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "applicationState",
                        "applicationState",
                        reader
                    )
                // eventTime is the seventh parameter (index 6), so its bit is 1 shl 6 = 0x40, and
                // 0xffffffbf is the inverse of 0x40. With -1 as the start, the result is
                // 0xffffffbf, so the constructor uses the parsed instant instead of its default.
                6 -> {
                    eventTime = instantAdapter.fromJson(reader)?:
                        throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "eventTime",
                            "eventTime",
                            reader
                        )
                    // eventTime was present, so the constructor must not use its default value
                    mask = mask and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()

        @Suppress("IfThenToElvis")
        val constructor = if(constructorRef==null) {
            // Long::class.java here is the primitive long class, so the lookup matches a
            // constructor whose dwellTime is a non-nullable Long. The mask Int and the
            // DefaultConstructorMarker come after the seven properties.
            TriggerEvent.BeaconLostEvent::class.java.getDeclaredConstructor(
                UUID::class.java,
                String::class.java,
                Proximity::class.java,
                Long::class.java,
                List::class.java,
                AppState::class.java,
                Instant::class.java,
                Integer.TYPE,
                com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        } else constructorRef

        // Reflection unboxes the boxed dwellTime into the primitive slot. eventTime can be null
        // only when its mask bit is still set, which makes the constructor supply its default. The
        // trailing null is the marker argument.
        return constructor!!.newInstance(
            beaconId ?: throw com.squareup.moshi.internal.Util.missingProperty("beaconId", "beaconId", reader),
            beaconName ?: throw com.squareup.moshi.internal.Util.missingProperty("beaconName", "beaconName", reader),
            proximity ?: throw com.squareup.moshi.internal.Util.missingProperty("proximity", "proximity", reader),
            dwellTime ?: throw com.squareup.moshi.internal.Util.missingProperty("dwellTime", "dwellTime", reader),
            locations ?: throw com.squareup.moshi.internal.Util.missingProperty("locations", "locations", reader),
            applicationState ?: throw com.squareup.moshi.internal.Util.missingProperty("applicationState", "applicationState", reader),
            eventTime,
            mask,
            null
        )
    }


    override fun toJson(
        writer: JsonWriter,
        value: TriggerEvent.BeaconLostEvent?
    ) {
        // A null event is rejected outright; wrapping this adapter with nullSafe is what allows
        // null to be written.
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
            name("dwellTime")
            // Written through the primitive long delegate, so dwell time appears as a plain JSON
            // number.
            longPrimitiveAdapter.toJson(this, value.dwellTime)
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
     * The 50-character capacity is exact: 21 for "GeneratedJsonAdapter(", 28 for
     * "TriggerEvent.BeaconLostEvent" and 1 for ")".
     */
    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("TriggerEvent.BeaconLostEvent").append(')')
        }
}
