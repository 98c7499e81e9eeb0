// Stand-in for LocationSinkImpl, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.s0;

import android.location.Location;

/**
 * Marks a fix as {@link LocationType#HighAccuracyBounce} when reaching it from the previous
 * normal fix would take more than {@link #MAX_SPEED_MPS}, after both fixes' accuracy radii are
 * allowed for. A bounced fix is not kept as the reference for the next one.
 */
public class LocationSinkImpl implements LocationSink {

    /** 50 m/s, the fastest movement the engine treats as real. */
    static final float MAX_SPEED_MPS = 50.0f;

    private Location previous;

    @Override
    public synchronized void store(TrackedLocation tracked) {
        final Location location = tracked.getLocation();
        if (location == null) return;
        if (previous != null) {
            final long elapsedMs = Math.max(1L, location.getTime() - previous.getTime());
            final float slack = (previous.hasAccuracy() ? previous.getAccuracy() : 0f)
                    + (location.hasAccuracy() ? location.getAccuracy() : 0f);
            final float distance = Math.max(0f, previous.distanceTo(location) - slack);
            final float speed = distance * 1000f / elapsedMs;
            if (speed > MAX_SPEED_MPS) {
                tracked.mark(LocationType.HighAccuracyBounce, String.format("bounce %.1fm/s", speed));
                return;
            }
        }
        previous = new Location(location);
    }
}
