/*
 * Converts RealLocationDetails to and from JSON, requiring four keys and letting the four nullable
 * ones fall back to the class defaults. fromJson collects values into locals and records in a
 * bitmask which optional keys were present. It then calls Kotlin's default-arguments constructor,
 * found by reflection and cached for later calls. That constructor fills in defaults for every
 * parameter whose mask bit is still set. toJson writes all eight properties in declaration order.
 */
package au.com.melmeren.point.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

internal class RealLocationDetailsJsonAdapter(moshi: Moshi) :
        JsonAdapter<RealLocationDetails>() {
    /**
     * Caches the reflected constructor. Volatile makes a value stored by one thread visible to
     * others, and concurrent first calls at worst each look it up and store an equivalent result.
     */
    @Volatile
    private var constructorRef: Constructor<RealLocationDetails>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("longitude",
            "latitude",
            "horizontalAccuracy",
            "time",
            "altitude",
            "verticalAccuracy",
            "bearing",
            "speed")

    /**
     * Shared by longitude and latitude; the field name only labels lookup errors.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "longitude")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "horizontalAccuracy")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
            emptySet(),
            "time")

    /**
     * Object-type adapters accept JSON null because these properties are nullable;
     * nullableFloatAdapter serves verticalAccuracy, bearing and speed.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "altitude")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
            moshi.adapter(Float::class.javaObjectType, emptySet(), "verticalAccuracy")

    override fun fromJson(reader: JsonReader): RealLocationDetails {
        var longitude: Double? = null
        var latitude: Double? = null
        var horizontalAccuracy: Float? = null
        var time: Instant? = null
        var altitude: Double? = null
        var verticalAccuracy: Float? = null
        var bearing: Float? = null
        var speed: Float? = null
        // All bits start set, meaning "use the default". Bit n maps to constructor parameter n, so
        // bits 4 to 7 belong to altitude, verticalAccuracy, bearing and speed.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    longitude = doubleAdapter.fromJson(reader)
                    if (longitude == null) {
                        throw Util
                                .unexpectedNull("longitude", "longitude", reader)
                    }
                }
                1 -> {
                    latitude = doubleAdapter.fromJson(reader)
                    if (latitude == null) {
                        throw Util
                                .unexpectedNull("latitude", "latitude", reader)
                    }
                }
                2 -> {
                    horizontalAccuracy = floatAdapter.fromJson(reader)
                    if (horizontalAccuracy == null) {
                        throw Util
                                .unexpectedNull("horizontalAccuracy", "horizontalAccuracy", reader)
                    }
                }
                3 -> {
                    time = instantAdapter.fromJson(reader)
                    if (time == null) {
                        throw Util
                                .unexpectedNull("time", "time", reader)
                    }
                }
                4 -> {
                    altitude = nullableDoubleAdapter.fromJson(reader)
                    // Clearing bit 4 passes the altitude that was read, even an explicit null. For
                    // example, with only altitude and speed present, the mask ends as -1 and
                    // 0xffffffef and 0xffffff7f, which is 0xffffff6f. Bits 5 and 6 stay set, so
                    // verticalAccuracy and bearing take their defaults.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    verticalAccuracy = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    bearing = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    speed = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Dropping the value along with the name lets unknown keys, including nested
                    // objects, pass without breaking the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<RealLocationDetails>? = this.constructorRef
        @Suppress("UNCHECKED_CAST")
        val localConstructor_u = if (localConstructor == null) {
                this.let{
                    val constructor = RealLocationDetails::class.java.getDeclaredConstructor(
                            Double::class.javaPrimitiveType,
                            Double::class.javaPrimitiveType,
                            Float::class.javaPrimitiveType,
                            Instant::class.java,
                            Double::class.javaObjectType,
                            Float::class.javaObjectType,
                            Float::class.javaObjectType,
                            Float::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                    this.constructorRef = constructor
                    constructor
                } } else localConstructor
        // Required values are checked in argument order, so a missing longitude is reported before
        // latitude; the trailing null fills the marker parameter.
        return localConstructor_u.newInstance(
                longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                horizontalAccuracy ?: throw Util.missingProperty("horizontalAccuracy", "horizontalAccuracy", reader),
                time ?: throw Util.missingProperty("time", "time", reader),
                altitude,
                verticalAccuracy,
                bearing,
                speed,
                mask0,
                /* DefaultConstructorMarker */null)
    }

    /**
     * Throws on a null value, then writes all eight keys even when optional properties are null.
     */
    override fun toJson(writer: JsonWriter, value_: RealLocationDetails?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("horizontalAccuracy")
        floatAdapter.toJson(writer, value_.horizontalAccuracy)
        writer.name("time")
        instantAdapter.toJson(writer, value_.time)
        writer.name("altitude")
        // A null property is passed to the writer as null; by Moshi's default, the writer then
        // drops that name and value unless serializeNulls is enabled.
        nullableDoubleAdapter.toJson(writer, value_.altitude)
        writer.name("verticalAccuracy")
        nullableFloatAdapter.toJson(writer, value_.verticalAccuracy)
        writer.name("bearing")
        nullableFloatAdapter.toJson(writer, value_.bearing)
        writer.name("speed")
        nullableFloatAdapter.toJson(writer, value_.speed)
        writer.endObject()
    }

    /**
     * Capacity 41 is the exact length: 21 for the prefix, 19 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("RealLocationDetails").append(')')
    }
}
