/*
 * Moshi adapter for DeviceInfo: reading keeps the three known string fields, skips other names,
 * then builds the instance through the reflective defaults constructor so absent fields take their
 * Kotlin defaults. Writing emits all three fields in a fixed order.
 */
package au.com.melmeren.point.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("EmptyFunctionBlock")
class DeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("os", "osVersion", "deviceType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "os")

  @Volatile
  private var constructorRef: Constructor<DeviceInfo>? = null

  override fun fromJson(reader: JsonReader): DeviceInfo {
    var os: String? = null
    var osVersion: String? = null
    var deviceType: String? = null
    // Bit mask of fields still absent: it starts with all bits set, and reading os, osVersion or
    // deviceType clears bit 0, 1 or 2. If only os arrives, the mask ends as 0xfffffffe, so the
    // constructor uses defaults for osVersion and deviceType.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index into options, or -1 for any unknown name.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A field that is present but null throws instead of falling back to its default.
          os = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "os", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          osVersion = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("osVersion", "osVersion", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          deviceType = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("deviceType", "deviceType", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // The defaults constructor is looked up once and cached; a race between threads only repeats
    // the same lookup.
    val localConstructor: Constructor<DeviceInfo> = this.constructorRef ?:
        DeviceInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        os,
        osVersion,
        deviceType,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: DeviceInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("os")
    stringAdapter.toJson(writer, value.os)
    writer.name("osVersion")
    stringAdapter.toJson(writer, value.osVersion)
    writer.name("deviceType")
    stringAdapter.toJson(writer, value.deviceType)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("DeviceInfo").append(')')
  }
}
