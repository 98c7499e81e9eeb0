package au.com.melmeren.application.model.filter;

/**
 * Names of the criterion providers a filter is evaluated against.
 */
public enum CriterionKeys {
    Fences,
    Beacons
}
