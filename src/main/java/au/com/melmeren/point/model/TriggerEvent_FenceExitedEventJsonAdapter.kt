/*
 * Converts TriggerEvent.FenceExitedEvent to and from a JSON object with Moshi. It follows the same
 * scheme as the entered-event adapter and adds distance, distanceRequired and dwellTime. fromJson
 * decodes each known name with the delegate adapter for its type and tracks in a bitmask whether
 * eventTime appeared. After the object closes, it checks that the seven required fields are
 * present and builds the event through a cached reflective constructor. toJson writes all eight
 * fields in a fixed order. The delegate adapters and the constructor cache are shared across calls
 * on one instance.
 */
package au.com.melmeren.point.model

import au.com.melmeren.point.net.engine.AppState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant
import java.lang.reflect.Constructor
import java.util.UUID

class TriggerEvent_FenceExitedEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TriggerEvent.FenceExitedEvent>() {
  /**
   * The position of each name in this list is its branch number in fromJson, from 0 for fenceId to
   * 7 for eventTime, so the two must be kept in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fenceId", "fenceName",
      "distance", "distanceRequired", "dwellTime", "locations", "applicationState", "eventTime")

  private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter<UUID>(UUID::class.java, emptySet(),
      "fenceId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "fenceName")

  /**
   * One adapter instance serves both distance and distanceRequired, both when reading and when
   * writing.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "distance")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "dwellTime")

  private val listOfRealLocationDetailsAdapter: JsonAdapter<List<RealLocationDetails>> =
      moshi.adapter<List<RealLocationDetails>>(Types.newParameterizedType(List::class.java,
      RealLocationDetails::class.java), emptySet(), "locations")

  private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter<AppState>(AppState::class.java,
      emptySet(), "applicationState")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java,
      emptySet(), "eventTime")

  /**
   * The first fromJson looks this up and later calls reuse it; if threads race on that first call,
   * each may do its own lookup, and either result builds the same type.
   */
  @Volatile
  private var constructorRef: Constructor<TriggerEvent.FenceExitedEvent>? = null

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("TriggerEvent.FenceExitedEvent").append(')') }

  override fun fromJson(reader: JsonReader): TriggerEvent.FenceExitedEvent {
    // eventTime is the eighth parameter, so its flag is bit 7 (0x80). Clearing that bit turns -1
    // into 0xffffff7f, which is -129, and all other bits stay set, which tells the constructor to
    // use eventTime's default when the JSON has no eventTime.
    var mask0 = -1
    var fenceId: UUID? = null
    var fenceName: String? = null
    var distance: Double? = null
    var distanceRequired: Double? = null
    var dwellTime: Long? = null
    var locations: List<RealLocationDetails>? = null
    var applicationState: AppState? = null
    var eventTime: Instant? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and an explicit JSON null throws even for
      // eventTime, which only falls back to its default when the key is absent.
      when (reader.selectName(options)) {
        0 -> fenceId = uuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fenceId",
            "fenceId", reader)
        1 -> fenceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fenceName",
            "fenceName", reader)
        2 -> distance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
            "distance", reader)
        3 -> distanceRequired = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("distanceRequired", "distanceRequired", reader)
        4 -> dwellTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dwellTime",
            "dwellTime", reader)
        5 -> locations = listOfRealLocationDetailsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("locations", "locations", reader)
        6 -> applicationState = appStateAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("applicationState", "applicationState", reader)
        7 -> {
          eventTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime",
              "eventTime", reader)
          // eventTime was present, so clear its bit to skip the default value.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, so an unknown key holding a nested object or array
          // is passed over in one step.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Synthetic defaults constructor: declared params, then the mask and the marker.
    val localConstructor: Constructor<TriggerEvent.FenceExitedEvent> = this.constructorRef
        ?: TriggerEvent.FenceExitedEvent::class.java.getDeclaredConstructor(UUID::class.java,
        String::class.java, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, List::class.java, AppState::class.java,
        Instant::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // distance, distanceRequired and dwellTime are looked up as primitive parameters, so
    // reflection unboxes the Double and Long values read above. A missing one never reaches the
    // constructor as null, because missingProperty throws first and reports the field and the
    // reader's path.
    return localConstructor.newInstance(
        fenceId ?: throw Util.missingProperty("fenceId", "fenceId", reader),
        fenceName ?: throw Util.missingProperty("fenceName", "fenceName", reader),
        distance ?: throw Util.missingProperty("distance", "distance", reader),
        distanceRequired ?: throw Util.missingProperty("distanceRequired",
            "distanceRequired", reader),
        dwellTime ?: throw Util.missingProperty("dwellTime", "dwellTime", reader),
        locations ?: throw Util.missingProperty("locations", "locations", reader),
        applicationState ?: throw Util.missingProperty("applicationState",
            "applicationState", reader),
        eventTime,
        mask0,
        null
    )
  }

  /**
   * A null argument throws at once; callers who need null written as JSON null must wrap this
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: TriggerEvent.FenceExitedEvent?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fenceId")
    uuidAdapter.toJson(writer, value_.fenceId)
    writer.name("fenceName")
    stringAdapter.toJson(writer, value_.fenceName)
    writer.name("distance")
    doubleAdapter.toJson(writer, value_.distance)
    writer.name("distanceRequired")
    doubleAdapter.toJson(writer, value_.distanceRequired)
    writer.name("dwellTime")
    longAdapter.toJson(writer, value_.dwellTime)
    writer.name("locations")
    listOfRealLocationDetailsAdapter.toJson(writer, value_.locations)
    writer.name("applicationState")
    appStateAdapter.toJson(writer, value_.applicationState)
    writer.name("eventTime")
    instantAdapter.toJson(writer, value_.eventTime)
    writer.endObject()
  }
}
