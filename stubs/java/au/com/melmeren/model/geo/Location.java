// Stand-in for Location, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.model.geo;

import java.io.Serializable;

/**
 * A surveyed position and its accuracy radius in metres.
 */
public class Location implements Serializable {

    private final Point point;
    private final double accuracy;

    public Location(Point point, double accuracy) {
        this.point = point;
        this.accuracy = accuracy;
    }

    public Point getPoint() {
        return point;
    }

    public double getAccuracy() {
        return accuracy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Location)) return false;
        Location location = (Location) o;
        return Double.compare(location.accuracy, accuracy) == 0
                && (point != null ? point.equals(location.point) : location.point == null);
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(accuracy);
        return 31 * (point != null ? point.hashCode() : 0) + (int) (bits ^ (bits >>> 32));
    }
}
