package sdk.shared.core.data.geo.json;

import au.com.melmeren.model.geo.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between points and GeoJSON coordinate arrays. A position is a two-element list
 * [longitude, latitude]; the containers are made by the context's factory.
 */
public class GeoJSONContext {

    /**
     * Makes the lists that GeoJSON arrays are written into.
     */
    public interface ListFactory {
        List<Object> newList();
    }

    /**
     * Makes the containers GeoJSON is written into.
     */
    public interface Factory {
        ListFactory getListFactory();
    }

    private static final Factory DEFAULT_FACTORY = new Factory() {
        private final ListFactory listFactory = new ListFactory() {
            @Override
            public List<Object> newList() {
                return new ArrayList<>();
            }
        };

        @Override
        public ListFactory getListFactory() {
            return listFactory;
        }
    };

    private final Factory factory;

    public GeoJSONContext() {
        this(DEFAULT_FACTORY);
    }

    public GeoJSONContext(Factory factory) {
        this.factory = factory;
    }

    public Factory getFactory() {
        return factory;
    }

    /**
     * Points A, B become [[lonA, latA], [lonB, latB]].
     */
    public List<Object> toCoordinates(List<Point> points) {
        final List<Object> coordinates = factory.getListFactory().newList();
        for (Point point : points) {
            final List<Object> position = factory.getListFactory().newList();
            position.add(point.getLongitude());
            position.add(point.getLatitude());
            coordinates.add(position);
        }
        return coordinates;
    }

    /**
     * Reads [[lon, lat], ...] into a new, modifiable list of points. Extra values in a position
     * (such as altitude) are ignored.
     */
    public static List<Point> toPoints(List<?> coordinates) {
        final List<Point> points = new ArrayList<>(coordinates.size());
        for (Object position : coordinates) {
            final List<?> values = (List<?>) position;
            points.add(new Point(((Number) values.get(0)).doubleValue(), ((Number) values.get(1)).doubleValue()));
        }
        return points;
    }
}
