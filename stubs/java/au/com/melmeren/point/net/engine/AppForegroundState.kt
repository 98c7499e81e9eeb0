// Stand-in for AppForegroundState, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine

/**
 * Where the host app's UI stands, as reported with each trigger event.
 */
enum class AppForegroundState {
    FOREGROUND,
    FOREGROUND_SERVICE,
    BACKGROUND
}
