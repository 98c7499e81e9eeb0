/*
 * Converts TriggerEvent.FenceEnteredEvent to and from a JSON object with Moshi. fromJson matches
 * each name against the options table and decodes the value with the delegate adapter for its
 * type. It then builds the event through a cached reflective constructor, passing a bitmask that
 * says whether eventTime appeared. toJson writes all five fields back in a fixed order. The
 * delegate adapters and the constructor cache are shared by every call on one instance.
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

class TriggerEvent_FenceEnteredEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TriggerEvent.FenceEnteredEvent>() {
  /**
   * The position of each name here is its branch number in fromJson, from 0 for fenceId to 4 for
   * eventTime, so reordering these names without renumbering the branches stores values in the
   * wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fenceId", "fenceName",
      "locations", "applicationState", "eventTime")

  /**
   * The trailing name only labels the field in Moshi's error if no adapter for the type can be
   * found.
   */
  private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter<UUID>(UUID::class.java, emptySet(),
      "fenceId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "fenceName")

  private val listOfRealLocationDetailsAdapter: JsonAdapter<List<RealLocationDetails>> =
      moshi.adapter<List<RealLocationDetails>>(Types.newParameterizedType(List::class.java,
      RealLocationDetails::class.java), emptySet(), "locations")

  private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter<AppState>(AppState::class.java,
      emptySet(), "applicationState")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java,
      emptySet(), "eventTime")

  /**
   * The first fromJson looks this up and later calls reuse it; if two threads race on that first
   * call, each may do its own lookup and use its own result.
   */
  @Volatile
  private var constructorRef: Constructor<TriggerEvent.FenceEnteredEvent>? = null

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("TriggerEvent.FenceEnteredEvent").append(')') }

  override fun fromJson(reader: JsonReader): TriggerEvent.FenceEnteredEvent {
    var fenceId: UUID? = null
    // Every bit starts set, meaning the constructor uses the default. Only bit 4, eventTime's
    // parameter slot, is ever cleared, so an object that carries eventTime yields -1 and
    // 0xffffffef, which is -17.
    var mask0 = -1
    var fenceName: String? = null
    var locations: List<RealLocationDetails>? = null
    var applicationState: AppState? = null
    var eventTime: Instant? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A duplicate key overwrites the earlier value, and an explicit JSON null for any field
      // throws rather than falling back to a default.
      when (reader.selectName(options)) {
        0 -> fenceId = uuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fenceId",
            "fenceId", reader)
        1 -> fenceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fenceName",
            "fenceName", reader)
        2 -> locations = listOfRealLocationDetailsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("locations", "locations", reader)
        3 -> applicationState = appStateAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("applicationState", "applicationState", reader)
        4 -> {
          eventTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime",
              "eventTime", reader)
          // eventTime was present, so clear its bit to skip the default value.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Synthetic defaults constructor: declared params, then the mask and the marker.
    val localConstructor: Constructor<TriggerEvent.FenceEnteredEvent> = this.constructorRef
        ?: TriggerEvent.FenceEnteredEvent::class.java.getDeclaredConstructor(UUID::class.java,
        String::class.java, List::class.java, AppState::class.java, Instant::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Fields absent from the JSON are still null here: the four required ones throw a
    // missing-property error, while a null eventTime is replaced by the constructor's default
    // because bit 4 is still set.
    return localConstructor.newInstance(
        fenceId ?: throw Util.missingProperty("fenceId", "fenceId", reader),
        fenceName ?: throw Util.missingProperty("fenceName", "fenceName", reader),
        locations ?: throw Util.missingProperty("locations", "locations", reader),
        applicationState ?:
            throw Util.missingProperty("applicationState", "applicationState", reader),
        eventTime,
        mask0,
        null
    )
  }

  /**
   * All five names are always written, eventTime included, so a defaulted time that was read in is
   * written back out explicitly.
   */
  override fun toJson(writer: JsonWriter, value_: TriggerEvent.FenceEnteredEvent?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fenceId")
    uuidAdapter.toJson(writer, value_.fenceId)
    writer.name("fenceName")
    stringAdapter.toJson(writer, value_.fenceName)
    writer.name("locations")
    listOfRealLocationDetailsAdapter.toJson(writer, value_.locations)
    writer.name("applicationState")
    appStateAdapter.toJson(writer, value_.applicationState)
    writer.name("eventTime")
    instantAdapter.toJson(writer, value_.eventTime)
    writer.endObject()
  }
}
