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
