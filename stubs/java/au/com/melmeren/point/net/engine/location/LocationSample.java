// Stand-in for LocationSample, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.location;

import au.com.melmeren.model.geo.Point;

/**
 * One location fix: position, speed (m/s) and bearing (degrees), -1 when missing, and time.
 */
public final class LocationSample {

    private final Point point;
    private final double speed;
    private final double bearing;
    private final long timeStamp;

    public LocationSample(Point point, double speed, double bearing, long timeStamp) {
        this.point = point;
        this.speed = speed;
        this.bearing = bearing;
        this.timeStamp = timeStamp;
    }

    public Point getPoint() {
        return point;
    }

    public double getSpeed() {
        return speed;
    }

    public double getBearing() {
        return bearing;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
