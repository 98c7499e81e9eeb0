/*
 * Describes the host app as a JSON-ready value: its package name, version name, custom event
 * metadata from SdkInfo, and an SDK version that falls back to a fixed default.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppInfo(
    val customerApplicationId: String,
    val appBuildVersion: String,
    val customEventMetaData: Map<String,String>,
    val sdkVersion: String = "15.0.0.1"
) {

    companion object Factory {
        fun create(context: Context) = run {

            val appBuildVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"

            // Null metadata from SdkInfo becomes an empty map, so the non-null property is always
            // filled.
            val customAppMetaData = with(SdkInfo.getInstance(context)) { customEventMetaData } ?: mapOf()

            AppInfo(
                    context.packageName,
                    appBuildVersion,
                    customAppMetaData
            )
        }
    }

}
