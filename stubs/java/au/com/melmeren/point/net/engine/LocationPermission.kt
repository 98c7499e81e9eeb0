// Stand-in for LocationPermission, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine

/**
 * The location permission the host app holds, as reported with each trigger event.
 */
enum class LocationPermission {
    /** Background (all-the-time) location access. */
    ALWAYS,

    /** Location access only while the app is in use. */
    WHILE_IN_USE,

    DENIED
}
