/*
 * Parent fragments implement this so their debug child screens can ask them to refresh.
 */
package app.debug2

internal interface DebugRefreshable {
    fun refresh2()
}
