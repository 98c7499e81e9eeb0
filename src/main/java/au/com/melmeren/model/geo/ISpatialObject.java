package au.com.melmeren.model.geo;

/**
 * An object with a place on the map: a fence, a beacon.
 */
public interface ISpatialObject {
    Geometry getGeometry();
}
