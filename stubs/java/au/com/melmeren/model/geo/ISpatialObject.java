// Stand-in for ISpatialObject, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.model.geo;

/**
 * An object with a place on the map: a fence, a beacon.
 */
public interface ISpatialObject {
    Geometry getGeometry();
}
