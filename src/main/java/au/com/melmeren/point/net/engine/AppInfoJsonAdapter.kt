/*
 * Converts AppInfo to and from a JSON object with Moshi. fromJson reads the keys in any order and
 * skips unknown ones. It then builds the object through a constructor found by reflection, which
 * takes a bitmask so that an absent sdkVersion falls back to its declared default. That
 * constructor is looked up once and cached, and toJson always writes all four fields in a fixed
 * order.
 */
package au.com.melmeren.point.net.engine

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AppInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfo>() {
  /**
   * selectName returns an index into this list, and each index picks a branch in fromJson, so the
   * order here must match the when cases.
   */
  private val options = JsonReader.Options.of("customerApplicationId",
      "appBuildVersion", "customEventMetaData", "sdkVersion")

  private val stringAdapter = moshi.adapter<String>(String::class.java,
      emptySet(), "customerApplicationId")

  private val mapOfStringStringAdapter = moshi.adapter<Map<String, String>>(
      Types.newParameterizedType(MutableMap::class.java, String::class.java,
          String::class.java), emptySet(), "customEventMetaData")

  @Volatile
  private var constructorRef: Constructor<AppInfo>? = null

  override fun fromJson(reader: JsonReader): AppInfo {
    var customerApplicationId: String? = null
    var appBuildVersion: String? = null
    var customEventMetaData: Map<String, String>? = null
    var sdkVersion: String? = null
    // Bit i set means parameter i takes its default; starting at -1 marks every defaultable
    // parameter as missing until its key is seen.
    var mask0 = -1
    reader.beginObject()
    loop@ while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown names are skipped with their values, so extra JSON fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
        // A repeated key overwrites the earlier value; an explicit JSON null throws rather than
        // counting as absent.
        0 -> customerApplicationId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("customerApplicationId",
                "customerApplicationId", reader)
        1 -> appBuildVersion = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("appBuildVersion", "appBuildVersion",
                reader)
        2 -> customEventMetaData =
            mapOfStringStringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("customEventMetaData",
                    "customEventMetaData", reader)
        3 -> {sdkVersion = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("sdkVersion", "sdkVersion",
                reader)
            // sdkVersion was present, so the default value is not used
            mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<AppInfo>? = constructorRef
    if (localConstructor == null) {
      // The parameters are the four properties plus the Int mask and a marker type, which is
      // passed as null below.
      val constructor = AppInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Map::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = constructor
      // Required fields are checked only after the whole object is read, so a missing one throws
      // missingProperty naming the field and the reader's path.
      return constructor.newInstance(
          customerApplicationId ?: throw Util.missingProperty("customerApplicationId",
              "customerApplicationId", reader),
          appBuildVersion ?: throw Util.missingProperty("appBuildVersion",
              "appBuildVersion", reader),
          customEventMetaData ?: throw Util.missingProperty("customEventMetaData",
              "customEventMetaData", reader),
          sdkVersion, mask0, null)
    }
    return localConstructor.newInstance(
        customerApplicationId ?: throw Util.missingProperty("customerApplicationId",
            "customerApplicationId", reader),
        appBuildVersion ?: throw Util.missingProperty("appBuildVersion",
            "appBuildVersion", reader),
        customEventMetaData ?: throw Util.missingProperty("customEventMetaData",
            "customEventMetaData", reader),
        sdkVersion, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: AppInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("customerApplicationId")
    stringAdapter.toJson(writer, value.customerApplicationId)
    writer.name("appBuildVersion")
    stringAdapter.toJson(writer, value.appBuildVersion)
    writer.name("customEventMetaData")
    mapOfStringStringAdapter.toJson(writer, value.customEventMetaData)
    writer.name("sdkVersion")
    stringAdapter.toJson(writer, value.sdkVersion)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AppInfo)"
}
