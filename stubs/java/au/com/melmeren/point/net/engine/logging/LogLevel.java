// Stand-in for LogLevel, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.logging;

/**
 * Kind of an event-log entry; each kind can be switched on or off.
 */
public enum LogLevel {
    log,
    noMotion,
    location,
    batteryLevel
}
