/*
 * Models an indoor beacon by its identifiers, radio settings, status and location, and exposes as
 * its spatial shape a circle around that location. getGeometry derives the circle lazily and
 * caches it. setLocation and setRange reset the cache so the next call rebuilds it. Equality
 * compares the inherited identity and every stored field except the cached geometry.
 */
package au.com.melmeren.application.model.indoor;

import sdk.internal.core.model.IdentifiableEntity;

import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.model.geo.Location;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.json.IGeoJSONFeature;

import java.util.UUID;

public class Beacon extends IdentifiableEntity implements ISpatialObject, IGeoJSONFeature {

    private String name;
    private String description;
    private UUID proximityUUID;
    private int major;
    private int minor;
    private BeaconType type;
    private int range;
    /**
     * Defaults to 1, and isPrivate defaults to false, for beacons built without these being set.
     */
    private int txPower = 1;
    private boolean isPrivate = false;
    private String macAddress;
    private String status;

    private Location location;
    /**
     * Cache of the circle built from location and range. Null means it must be rebuilt.
     */
    private Geometry geometry;


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // This is an exact class check, so an instance of a subclass is never equal to a plain
        // Beacon.
        if (obj == null || Beacon.class != obj.getClass()) return false;
        if (!super.equals(obj)) return false;

        Beacon beacon = (Beacon) obj;

        if (range != beacon.range) return false;
        if (major != beacon.major) return false;
        if (minor != beacon.minor) return false;
        if (txPower != beacon.txPower) return false;
        if (isPrivate != beacon.isPrivate) return false;
        if (proximityUUID != null ? !proximityUUID.equals(beacon.proximityUUID) : beacon.proximityUUID != null)
            return false;
        if (name != null ? !name.equals(beacon.name) : beacon.name != null) return false;
        if (description != null ? !description.equals(beacon.description) : beacon.description != null)
            return false;
        if (type != null ? !type.equals(beacon.type) : beacon.type != null) return false;
        if (macAddress != null ? !macAddress.equals(beacon.macAddress) : beacon.macAddress != null)
            return false;
        if (status != null ? !status.equals(beacon.status) : beacon.status != null) return false;
        // Location takes part in equality, but the cached geometry does not, since it follows from
        // location and range.
        return !(location != null ? !location.equals(beacon.location) : beacon.location != null);



    }

    public String getDescription() {
        return description;
    }


    @Override
    public Geometry getGeometry() {
        // Computed on the first call and kept until location or range is set again.
        if (geometry == null) {
            if (location == null) {
                // Without a location, the beacon is a zero-radius circle at Point.Origin.
                geometry = new Circle(Point.Origin, 0.0);
            } else {
                // The radius widens the location's accuracy by the beacon's range. Accuracy 5.0
                // and range 10 give a circle of radius 15.0 around the location's point.
                geometry = new Circle(location.getPoint(), location.getAccuracy() + range);
            }
        }
        return geometry;
    }

    public Location getLocation() {
        return location;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public int getRange() {
        return range;
    }

    public int getTxPower() {
        return txPower;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocation(Location location) {
        this.location = location;
        // Clearing the cache here makes the next getGeometry use the new location. setRange does
        // the same for the radius.
        this.geometry = null;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setProximityUUID(UUID proximityUUID) {
        this.proximityUUID = proximityUUID;
    }

    public void setRange(int range) {
        this.range = range;
        this.geometry = null;

    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public void setType(BeaconType type) {
        this.type = type;
    }

}
