/*
 * Converts AppState to and from a JSON object with Moshi, handing each field to an adapter for its
 * type taken from the Moshi instance. fromJson accepts the four keys in any order, ignores unknown
 * ones and throws when a field is read as null. Because no property has a default, every key must
 * be present. toJson writes all four in a fixed order and refuses a null AppState.
 */
package au.com.melmeren.point.net.engine

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant

/**
 * Current permission, battery charge,
 * and other relevant device or app states
 */
internal class AppStateJsonAdapter(moshi: Moshi) : JsonAdapter<AppState>() {
  /**
   * Indexes returned by selectName map to the when branches in fromJson, so this order must stay
   * in step with them.
   */
  private val options = JsonReader.Options.of("locationPermission",
      "batteryLevel", "lastRuleUpdate", "viewState")

  private val locationPermissionAdapter = moshi.adapter<LocationPermission>(LocationPermission::class.java,
      emptySet(), "locationPermission")

  private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "batteryLevel")

  private val instantAdapter = moshi.adapter<Instant>(Instant::class.java,
      emptySet(), "lastRuleUpdate")

  private val viewStateAdapter = moshi.adapter<AppForegroundState>(
      AppForegroundState::class.java, emptySet(), "viewState")

  override fun fromJson(reader: JsonReader): AppState {
    var locationPermission: LocationPermission? = null
    // Kept nullable, unlike the Int property, so an absent batteryLevel can be told apart from any
    // real value, including 0.
    var batteryLevel: Int? = null
    var lastRuleUpdate: Instant? = null
    var viewState: AppForegroundState? = null
    reader.beginObject()
    loop@ while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> locationPermission = locationPermissionAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("locationPermission",
                "locationPermission", reader)
        1 -> batteryLevel = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("batteryLevel", "batteryLevel",
                reader)
        2 -> lastRuleUpdate = instantAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("lastRuleUpdate", "lastRuleUpdate",
                reader)
        // A repeated key keeps its last value.
        3 -> viewState = viewStateAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("viewState", "viewState", reader)
      }
    }
    reader.endObject()
    // Any of the four still null here was never present, and missingProperty names it along with
    // the reader's path.
    return AppState(
        locationPermission ?: throw Util.missingProperty("locationPermission",
            "locationPermission", reader),
        batteryLevel ?: throw Util.missingProperty("batteryLevel", "batteryLevel",
            reader),
        lastRuleUpdate ?: throw Util.missingProperty("lastRuleUpdate",
            "lastRuleUpdate", reader),
        viewState ?: throw Util.missingProperty("viewState", "viewState", reader))
  }

  override fun toJson(writer: JsonWriter, value: AppState?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list, whatever order they were read in.
    writer.beginObject()
    writer.name("locationPermission")
    locationPermissionAdapter.toJson(writer, value.locationPermission)
    writer.name("batteryLevel")
    intAdapter.toJson(writer, value.batteryLevel)
    writer.name("lastRuleUpdate")
    instantAdapter.toJson(writer, value.lastRuleUpdate)
    writer.name("viewState")
    viewStateAdapter.toJson(writer, value.viewState)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AppState)"
}
