package au.com.melmeren.point.net.engine.telemetry;

import java.io.Serializable;

/**
 * Telemetry settings carried in a device configuration.
 */
public class Telemetry implements Serializable {
}
