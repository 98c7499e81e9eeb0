// Stand-in for Circle, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.model.geo;

/**
 * A circle on the ground: a centre and a radius in metres.
 */
public class Circle extends Geometry {

    private final Point center;
    private final double radius;

    public Circle(Point center, double radius) {
        this.center = center;
        this.radius = radius;
    }

    public Point getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Circle)) return false;
        Circle circle = (Circle) o;
        return Double.compare(circle.radius, radius) == 0
                && (center != null ? center.equals(circle.center) : circle.center == null);
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(radius);
        return 31 * (center != null ? center.hashCode() : 0) + (int) (bits ^ (bits >>> 32));
    }
}
