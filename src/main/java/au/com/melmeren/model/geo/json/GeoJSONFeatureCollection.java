package au.com.melmeren.model.geo.json;

import sdk.shared.core.text.StringChecks;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation of IGeoJSONFeatureCollection.
 */
public final class GeoJSONFeatureCollection<TF extends IGeoJSONFeature> extends AbstractCollection<TF> implements
        IGeoJSONFeatureCollection<TF>
{
    private final Map<String, TF> featuresById = new HashMap<>();

    private final List<TF> features = new ArrayList<>();

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean add(final TF feature)
    {
        // A feature without an id is always appended, so the same one can appear more than once.
        final String featureId = feature.getID();

        // If the feature has a GeoJSON id then add an entry to the map
        if (!StringChecks.isEmpty(featureId))
        {
            final IGeoJSONFeature oldFeature = featuresById.put(featureId, feature);
            if (oldFeature != null)
            {
                if (oldFeature == feature)
                {
                    // Feature is already in the collection and has been added by reference
                    return false;
                }

                // A different feature (with the same ID) was found, so remove it from the list
                features.remove(oldFeature);
            }
        }

        features.add(feature);

        return true;
    }

    /**
     * Finds only features that were added with a non-empty id.
     */
    public TF getById(final String geoJSONId)
    {
        return featuresById.get(geoJSONId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<TF> iterator()
    {
        final Iterator<TF> it = features.iterator();
        return new Iterator<TF>()
        {
            private TF current;

            @Override
            public boolean hasNext()
            {
                return it.hasNext();
            }

            @Override
            public TF next()
            {
                current = it.next();
                return current;
            }

            @Override
            public void remove()
            {
                it.remove();
                final String featureId = current.getID();
                if (!StringChecks.isEmpty(featureId) && featuresById.get(featureId) == current)
                {
                    featuresById.remove(featureId);
                }
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size()
    {
        return features.size();
    }

}
