// Stand-in for Point, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.model.geo;

/**
 * A position in degrees. The constructor takes GeoJSON order: longitude first, then latitude.
 */
public class Point extends Geometry {

    public static final Point Origin = new Point(0.0, 0.0);

    private final double longitude;
    private final double latitude;

    public Point(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Point)) return false;
        Point point = (Point) o;
        return Double.compare(point.longitude, longitude) == 0 && Double.compare(point.latitude, latitude) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(longitude);
        int result = (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(latitude);
        return 31 * result + (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "Point(" + longitude + ", " + latitude + ")";
    }
}
