package sdk.internal.core.filter.engine.base;

import au.com.melmeren.model.geo.ISpatialObject;

/**
 * A filter tied to a place on the map.
 */
public interface SpatialFilter {
    ISpatialObject getSpatialObject();
}
