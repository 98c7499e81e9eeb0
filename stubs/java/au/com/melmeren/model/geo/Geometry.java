// Stand-in for Geometry, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.model.geo;

import java.io.Serializable;

/**
 * Base of the shapes the SDK works with. Coordinates are degrees: x is longitude, y is latitude.
 */
public abstract class Geometry implements Serializable {
}
