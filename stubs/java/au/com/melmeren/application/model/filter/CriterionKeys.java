// Stand-in for CriterionKeys, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.application.model.filter;

/**
 * Names of the criterion providers a filter is evaluated against.
 */
public enum CriterionKeys {
    Fences,
    Beacons
}
