// Stand-in for LocationHistory, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

import android.location.Location;

import java.util.ArrayDeque;

/**
 * The most recent fixes the engine has handled, newest last, at most {@link #CAPACITY}.
 */
final class LocationHistory {

    static final int CAPACITY = 50;

    private static final LocationHistory INSTANCE = new LocationHistory();

    private final ArrayDeque<Location> locations = new ArrayDeque<>(CAPACITY);

    private LocationHistory() {
    }

    static LocationHistory getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps a copy of the fix, dropping the oldest once full.
     */
    synchronized void record(Location location) {
        if (location == null) return;
        if (locations.size() == CAPACITY) {
            locations.removeFirst();
        }
        locations.addLast(new Location(location));
    }
}
