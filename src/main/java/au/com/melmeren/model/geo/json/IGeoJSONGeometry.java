package au.com.melmeren.model.geo.json;

/**
 * An interface to a GeoJSON Geometry.
 */
public interface IGeoJSONGeometry
{
}
