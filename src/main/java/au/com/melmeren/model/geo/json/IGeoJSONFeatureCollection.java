package au.com.melmeren.model.geo.json;

import java.util.Collection;

/**
 * A GeoJSON FeatureCollection: features, each found by its id.
 */
public interface IGeoJSONFeatureCollection<TF extends IGeoJSONFeature> extends Collection<TF> {

    TF getById(String geoJSONId);
}
