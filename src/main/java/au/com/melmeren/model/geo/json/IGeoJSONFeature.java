package au.com.melmeren.model.geo.json;

/**
 * An interface to a GeoJSON Feature.
 */
public interface IGeoJSONFeature
{
    /**
     * The Feature's GeoJSON id.
     * @return The id.
     */
    String getID();

}
