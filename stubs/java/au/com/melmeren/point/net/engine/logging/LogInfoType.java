// Stand-in for LogInfoType, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.logging;

/**
 * Severity of a message entry.
 */
public enum LogInfoType {
    info
}
