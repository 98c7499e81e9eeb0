/*
 * Decides whether a set of beacon sensor readings includes one configured beacon at or closer than
 * a configured proximity, as a spatial filter keyed under the beacons criterion. The beacon and
 * proximity are set through setters after construction. Evaluation needs both, and ordering,
 * hashing and the spatial object come from the beacon.
 */
package au.com.melmeren.application.model.filter.impl;

import sdk.internal.core.filter.engine.base.BaseFilter;
import sdk.internal.core.filter.engine.base.SpatialFilter;
import sdk.internal.core.hash.HashUtils;
import sdk.internal.core.model.State;
import sdk.internal.core.util.EqualityUtils;

import android.content.Context;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.filter.CriterionKeys;
import au.com.melmeren.application.model.indoor.Beacon;
import au.com.melmeren.application.model.indoor.BeaconSensorReading;
import au.com.melmeren.model.geo.ISpatialObject;

import java.io.Serializable;
import java.util.Set;

public class BeaconFilter extends BaseFilter<Set<BeaconSensorReading>> implements SpatialFilter, Comparable, Serializable {

    private Beacon beacon;
    private Proximity proximity;

    public BeaconFilter() {
        State state = State.ACTIVE;
    }

    /**
     * Orders by ID so beacon and fence filters can share one sorted collection, and any other type
     * compares as 0. Both sides must have their beacon or fence set, since the IDs are read
     * without null checks.
     */
    @Override
    public int compareTo(Object obj) {
        if (obj instanceof BeaconFilter) {
            return this.getBeacon().getID().compareTo((((BeaconFilter) obj).getBeacon()).getID());
        } else if (obj instanceof FenceFilter) {
            return this.getBeacon().getID().compareTo((((FenceFilter) obj).getFence()).getID());
        }
        return 0;
    }

    @Override
    public boolean evaluateInternal (Context context, Set<BeaconSensorReading> beaconSensorReadingSet) {
        // Matches on the first reading of this beacon whose proximity is null or has an ordinal at
        // or below the filter's. With a filter ordinal of 1, readings of ordinal 0 or 1 match and
        // 2 does not. An empty set, or one without this beacon, gives false. The filter's
        // proximity must be set once a matching reading carries one.
        boolean beaconOutsideFilterGeometry = true;
        for (BeaconSensorReading beaconSensorReading : beaconSensorReadingSet) {
            if (beaconSensorReading.getBeacon().equals(beacon)){
                if (beaconSensorReading.getProximity()!= null && (beaconSensorReading.getProximity().ordinal() <= proximity.ordinal()) ){
                    beaconOutsideFilterGeometry = false;
                    break;
                }else if (beaconSensorReading.getProximity() == null){
                    beaconOutsideFilterGeometry = false;
                    break;
                }
            }
        }

        return !beaconOutsideFilterGeometry;
    }

    @Override
    public int hashCode() {
        int result = 0;
        if (beacon != null) {
            result = HashUtils.hashCodeOf(beacon);
        }
        return result;
    }

    public Proximity getProximity() {
        return proximity;
    }

    public void setProximity(Proximity proximity) {
        this.proximity = proximity;
    }


    @Override
    public ISpatialObject getSpatialObject() {
        return this.beacon;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    public void setBeacon(Beacon beacon) {
        this.beacon = beacon;
    }

    @Override
    public String getCriterionProviderKey() {
        return CriterionKeys.Beacons.toString();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof BeaconFilter)) return false;
        BeaconFilter beaconFilter = (BeaconFilter) object;
        // Equality needs both the filter ID and the beacon to match, and hashCode uses the beacon
        // alone, which stays consistent with this.
        if (!beaconFilter.getId().equals(this.getId())) return false;

        return !(beacon != null ? !EqualityUtils.areEqual(beacon, beaconFilter.beacon) : beaconFilter.beacon != null);

    }
}
