// Stand-in for TrackedLocation, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.s0;

import android.location.Location;

/**
 * A fix with the judgement a {@link LocationSink} made of it; {@link LocationType#Normal} and no
 * label until a sink stores it.
 */
public class TrackedLocation {

    private final Location location;
    private LocationType type = LocationType.Normal;
    private String label;

    public TrackedLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public LocationType getType() {
        return type;
    }

    /**
     * Why the fix got its type, or null for a normal fix.
     */
    public String getLabel() {
        return label;
    }

    void mark(LocationType type, String label) {
        this.type = type;
        this.label = label;
    }
}
