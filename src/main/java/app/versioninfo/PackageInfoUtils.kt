/*
 * Reads this app's own package info and derives the version name and code from it. They fall back
 * to "" and 0 when the lookup fails.
 */
package app.versioninfo

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

object PackageInfoUtils {
    /**
     * NameNotFoundException is printed and null is returned, which the two getters below turn into
     * their fallbacks.
     */
    fun getPackageInfo2(context: Context): PackageInfo? {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return packageInfo
    }

    fun getVersionName(context: Context): String {
        val packageInfo = getPackageInfo2(context)
        return packageInfo?.versionName ?: ""
    }

    fun getVersionCode(context: Context): Long {
        val packageInfo = getPackageInfo2(context)
        return when {
            packageInfo != null -> {
                // longVersionCode exists from API 28 (P). Older systems use the int versionCode
                // widened to Long.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode
                } else {
                    packageInfo.versionCode.toLong()
                }
            }
            else -> 0
        }
    }
}
