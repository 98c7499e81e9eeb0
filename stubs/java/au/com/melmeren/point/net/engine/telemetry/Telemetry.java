// Stand-in for Telemetry, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.telemetry;

import java.io.Serializable;

/**
 * Telemetry settings carried in a device configuration.
 */
public class Telemetry implements Serializable {
}
