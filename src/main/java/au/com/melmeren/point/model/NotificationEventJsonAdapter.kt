/*
 * Converts NotificationEvent to and from JSON objects with Moshi, handing each field to an adapter
 * fetched once from the Moshi instance when this adapter is built. Reading matches each name
 * against a fixed option table and stores the values in nullable locals. It then builds the event
 * through a constructor found by reflection, which also takes a bitmask saying which defaulted
 * parameters were absent. Writing emits all ten fields in declaration order. The constructor
 * lookup is cached in a volatile field, so only early calls pay for reflection.
 */
package au.com.melmeren.point.model

import au.com.melmeren.point.net.engine.AppInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant
import java.lang.reflect.Constructor
import java.util.UUID

class NotificationEventJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationEvent>() {

    /**
     * The position of each name here is the index that selectName returns, so reordering this list
     * means renumbering the branches in fromJson. Names not in the list yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notificationType",
        "zoneInfo",
        "appInfo",
        "triggerEvents",
        "installRef",
        "projectId",
        "deviceInfo",
        "triggerChainId",
        "retryCount",
        "submissionTime")

    private val typeAdapter: JsonAdapter<NotificationEvent.Type> =
        moshi.adapter(NotificationEvent.Type::class.java, emptySet(), "notificationType")

    private val notificationZoneInfoAdapter: JsonAdapter<NotificationZoneInfo> =
        moshi.adapter(NotificationZoneInfo::class.java, emptySet(), "zoneInfo")

    private val appInfoAdapter: JsonAdapter<AppInfo> =
        moshi.adapter(AppInfo::class.java, emptySet(), "appInfo")

    private val listOfTriggerEventAdapter: JsonAdapter<List<TriggerEvent>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            TriggerEvent::class.java), emptySet(), "triggerEvents")

    /**
     * Shared by installRef, projectId and triggerChainId, which are all UUIDs.
     */
    private val uUIDAdapter: JsonAdapter<UUID> =
        moshi.adapter(UUID::class.java, emptySet(), "installRef")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo> =
        moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "retryCount")

    private val instantAdapter: JsonAdapter<Instant> =
        moshi.adapter(Instant::class.java, emptySet(), "submissionTime")

    /**
     * Holds the constructor that takes the defaults mask, and stays null until the first fromJson
     * call finds it. It is volatile so that a reference stored by one thread is seen by others.
     * Two threads racing here only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<NotificationEvent>? = null

    override fun fromJson(reader: JsonReader): NotificationEvent? {
        var notificationType: NotificationEvent.Type? = null
        var zoneInfo: NotificationZoneInfo? = null
        var appInfo: AppInfo? = null
        var triggerEvent: List<TriggerEvent>? = null
        var installRef: UUID? = null
        var projectId: UUID? = null
        var deviceInfo: DeviceInfo? = null
        var triggerChainId: UUID? = null
        var retryCount: Int? = null
        var submissionTime: Instant? = null
        // Bit i set means parameter i takes its Kotlin default, and all 32 bits start set. Only
        // bits 6 (deviceInfo) and 9 (submissionTime) matter, because those are the only parameters
        // with defaults. If both fields arrive, mask0 ends as -1 with 0x40 and 0x200 cleared,
        // which is 0xFFFFFDBF. If neither arrives, it stays -1 and the constructor supplies
        // DeviceInfo() and Instant.now().
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> {
                // An explicit JSON null is rejected at once, even for fields that have defaults. A
                // missing field is only reported after the whole object has been read.
                notificationType = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "notificationType", "notificationType", reader)
            }
            1 -> {
                zoneInfo = notificationZoneInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "zoneInfo", "zoneInfo", reader)
            }
            2 -> {
                appInfo = appInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "appInfo", "appInfo", reader)
            }
            3 -> {
                triggerEvent = listOfTriggerEventAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "triggerEvents", "triggerEvents", reader)
            }
            4 -> {
                installRef = uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "installRef", "installRef", reader)
            }
            5 -> {
                projectId = uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "projectId", "projectId", reader)
            }
            6 -> {
                deviceInfo = deviceInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deviceInfo", "deviceInfo", reader)
                // Clearing bit 6 makes the constructor use the parsed deviceInfo instead of
                // DeviceInfo().
                mask0 = mask0 and 0x00000040.inv()
            }
            7 -> {
                triggerChainId = uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "triggerChainId", "triggerChainId", reader)
            }
            8 -> {
                retryCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "retryCount", "retryCount", reader)
            }
            9 -> {
                submissionTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "submissionTime", "submissionTime", reader)
                // Clearing bit 9 keeps the parsed time. Otherwise the constructor stamps
                // Instant.now() at parse time.
                mask0 = mask0 and 0x00000200.inv()
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // skipValue consumes the unknown value whatever its type, including nested objects
                // and arrays, so the loop stays aligned on the next name.
                reader.skipValue()
            }
        }
        reader.endObject()
        // The signature lists the ten properties in declaration order, then an int mask and the
        // marker type. retryCount and the mask are primitive ints, so the boxed retryCount is
        // unboxed on the call.
        val localConstructor = this.constructorRef ?:
        NotificationEvent::class.java.getDeclaredConstructor(
            NotificationEvent.Type::class.java,
            NotificationZoneInfo::class.java,
            AppInfo::class.java,
            List::class.java,
            UUID::class.java,
            UUID::class.java,
            DeviceInfo::class.java,
            UUID::class.java,
            Int::class.javaPrimitiveType,
            Instant::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Required fields are checked here as the arguments are evaluated in parameter order, so
        // the first absent one in that order is the one reported. deviceInfo and submissionTime
        // may be null, because the mask tells the constructor to replace them. The trailing null
        // fills the marker slot.
        return localConstructor.newInstance(
            notificationType ?: throw Util.missingProperty(
                "notificationType", "notificationType", reader),
            zoneInfo ?: throw Util.missingProperty("zoneInfo",
                "zoneInfo", reader),
            appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
            triggerEvent ?: throw Util.missingProperty("triggerEvents", "triggerEvents", reader),
            installRef ?: throw Util.missingProperty("installRef", "installRef", reader),
            projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
            deviceInfo,
            triggerChainId ?: throw Util.missingProperty("triggerChainId", "triggerChainId", reader),
            retryCount ?: throw Util.missingProperty("retryCount", "retryCount", reader),
            submissionTime,
            mask0,
            /* DefaultConstructorMarker */ null)
    }

    override fun toJson(writer: JsonWriter, value: NotificationEvent?) {
        // Null events are refused; callers who need to write nulls must wrap this adapter with
        // nullSafe().
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        // Every field is written, including the defaulted ones, so reading the output back keeps
        // the original submissionTime instead of taking a fresh one.
        writer.beginObject()
        writer.name("notificationType")
        typeAdapter.toJson(writer, value.notificationType)
        writer.name("zoneInfo")
        notificationZoneInfoAdapter.toJson(writer, value.zoneInfo)
        writer.name("appInfo")
        appInfoAdapter.toJson(writer, value.appInfo)
        writer.name("triggerEvents")
        listOfTriggerEventAdapter.toJson(writer, value.triggerEvents)
        writer.name("installRef")
        uUIDAdapter.toJson(writer, value.installRef)
        writer.name("projectId")
        uUIDAdapter.toJson(writer, value.projectId)
        writer.name("deviceInfo")
        deviceInfoAdapter.toJson(writer, value.deviceInfo)
        writer.name("triggerChainId")
        uUIDAdapter.toJson(writer, value.triggerChainId)
        writer.name("retryCount")
        intAdapter.toJson(writer, value.retryCount)
        writer.name("submissionTime")
        instantAdapter.toJson(writer, value.submissionTime)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapter and its target type, with no per-instance state.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "NotificationEvent" + ")"
    }
}
