/*
 * Decides whether a set of fences contains the one fence this filter was configured with, as a
 * spatial filter keyed under the fences criterion. The fence is set after construction and drives
 * evaluation, ordering, hashing and equality. Ordering by ID also works against beacon filters,
 * mirroring the beacon filter's comparison.
 */
package au.com.melmeren.application.model.filter.impl;

import sdk.internal.core.filter.engine.base.BaseFilter;
import sdk.internal.core.filter.engine.base.SpatialFilter;
import sdk.internal.core.hash.HashUtils;
import sdk.internal.core.model.State;
import sdk.internal.core.util.EqualityUtils;

import android.content.Context;

import au.com.melmeren.application.model.filter.CriterionKeys;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.model.geo.ISpatialObject;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;

public class FenceFilter extends BaseFilter<Set<Fence>> implements SpatialFilter, Comparable, Serializable {

    private Fence fence;

    public FenceFilter() {
        State state = State.ACTIVE;
    }

    /**
     * Any other type compares as 0. Both fences must be set, since the IDs are read without null
     * checks.
     */
    @Override
    public int compareTo(Object obj) {
        if (obj instanceof FenceFilter) {
            return this.getFence().getID().compareTo((((FenceFilter) obj).getFence()).getID());
        } else if (obj instanceof BeaconFilter) {
            return this.getFence().getID().compareTo((((BeaconFilter) obj).getBeacon()).getID());
        }

        return 0;
    }

    @Override
    public boolean evaluateInternal(Context context, Set<Fence> fences) {
        // Uses Fence.equals, which compares every field, so a fence with the same ID but a
        // different name or geometry does not count. An empty set gives false.
        boolean fenceInsideEvaluatedFence = false;
        Iterator iterator = fences.iterator();
        while(iterator.hasNext()) {
            Fence otherFence = (Fence)iterator.next();
            if(otherFence.equals(fence)) {
                fenceInsideEvaluatedFence = true;
                break;
            }
        }

        return fenceInsideEvaluatedFence;
    }

    @Override
    public int hashCode() {
        int result = 0;
        if (fence != null) {
            result = HashUtils.hashCodeOf(fence);
        }
        return result;
    }


    @Override
    public ISpatialObject getSpatialObject() {
        return this.fence;
    }

    public Fence getFence() {
        return fence;
    }

    public void setFence(Fence fence) {
        this.fence = fence;
    }

    @Override
    public String getCriterionProviderKey() {
        return CriterionKeys.Fences.toString();
    }


    /**
     * Unlike the beacon filter, equality ignores the filter ID and depends only on the fence,
     * which matches hashCode.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof FenceFilter)) return false;

        FenceFilter that = (FenceFilter) object;

        return !(fence != null ? !EqualityUtils.areEqual(fence, that.fence) : that.fence != null);

    }
}
