// Stand-in for IGeoJSONFeatureCollection, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.model.geo.json;

import java.util.Collection;

/**
 * A GeoJSON FeatureCollection: features, each found by its id.
 */
public interface IGeoJSONFeatureCollection<TF extends IGeoJSONFeature> extends Collection<TF> {

    TF getById(String geoJSONId);
}
