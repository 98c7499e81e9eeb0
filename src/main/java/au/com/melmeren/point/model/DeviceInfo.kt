/*
 * Device description serialized as JSON; every field defaults from the running platform, so
 * callers can construct it without arguments.
 */
package au.com.melmeren.point.model

import android.os.Build
import au.com.melmeren.point.net.engine.PointServiceConstants
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInfo(
    val os: String = "Android",
    val osVersion: String = Build.VERSION.RELEASE,
    val deviceType: String = PointServiceConstants.DEVICE_MODEL
)
