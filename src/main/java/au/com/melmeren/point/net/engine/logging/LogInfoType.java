package au.com.melmeren.point.net.engine.logging;

/**
 * Severity of a message entry.
 */
public enum LogInfoType {
    info
}
