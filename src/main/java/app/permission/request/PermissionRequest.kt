package app.permission.request

import app.lifecycle2.ActivityHost

/**
 * A runtime-permission request: the [permissions] asked for through [host] and the [callback] that
 * hears the outcome.
 */
class PermissionRequest(
    val host: ActivityHost,
    val permissions: List<String>,
    val callback: PermissionResultCallback?,
) {
    override fun toString(): String = "PermissionRequest(permissions=$permissions)"
}
