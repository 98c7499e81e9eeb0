/*
 * Reads the app's own package info with GET_PERMISSIONS and searches the requested permissions
 * array. This shows what is declared, not whether the user has granted it.
 */
package app.permission

import android.content.Context
import android.content.pm.PackageManager
import collections.CollectionUtils

/**
 * Helper for checking whether the app declares a permission in its manifest
 */
object PermissionChecker {

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean
    {
        val pm = context.packageManager
        try {
            val packageInfo = pm.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            // requestedPermissions is null when the app declares no permissions, which gives
            // false.
            packageInfo.requestedPermissions?.let {
                return CollectionUtils.contains(it, permission)
            } ?: return false
        } catch (e: PackageManager.NameNotFoundException) {
            // Looking up the app's own package failing is only logged, and the method returns
            // false.
            e.printStackTrace()
        }
        return false
    }
}
