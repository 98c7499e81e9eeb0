package app.permission.request

/** Hears whether the permissions of a request were granted. */
interface PermissionResultCallback {
    fun onPermissionRequestComplete(granted: Boolean)
}
