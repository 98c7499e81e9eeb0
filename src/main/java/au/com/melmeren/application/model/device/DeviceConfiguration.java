/*
 * Holds tuning values a device uses for location triggering, beacon handling, check-out accuracy
 * and logging, plus a server endpoint, a telemetry object and a use-case label. Every field starts
 * at zero, false or null except filteringEnabled, which starts true. Callers fill it through
 * setters and read it back through getters. equals compares the accuracy thresholds, distances,
 * coefficients, endpoint and both flags, while hashCode uses only the endpoint and flags; because
 * those are a subset of what equals checks, equal objects still hash alike.
 */
package au.com.melmeren.application.model.device;

import au.com.melmeren.point.net.engine.telemetry.Telemetry;

public class DeviceConfiguration {
    private boolean applicationLoggingEnabled = false;
    private double beaconActivationCoefficient = 0.0d;
    private double beaconActivationDistance = 0.0d;
    /**
     * The two beacon cycle values are whole seconds and take no part in equals or hashCode, so
     * configurations that differ only here compare equal.
     */
    private int beaconCooloffCycleSecs = 0;
    private int beaconDiscoveyCycleSecs = 0;
    private double beaconReevaluationDistance = 0.0d;
    private double checkoutDistanceAccuracy = 0.0d;
    private double checkoutTimeAccuracy = 0.0d;
    private String endpointUrl = null;
    private boolean filteringEnabled = true;
    private double focalDistanceAccuracyCoefficient = 0.0d;
    /**
     * Telemetry and useCaseType are also left out of equals and hashCode.
     */
    private Telemetry telemetry = null;
    private double trackingOnGpsAccuracyThreshold = 0.0d;
    private double triggeringOnGpsAccuracyThreshold = 0.0d;
    private double triggeringOnPollingLocationBasicThreshold = 0.0d;
    private double triggeringOnPollingLocationFarthestThreshold = 0.0d;
    private double triggeringOnPollingLocationFurtherThreshold = 0.0d;
    private double triggeringOnWifiAccuracyThreshold = 0.0d;
    private String useCaseType = null;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceConfiguration)) {
            return false;
        }
        DeviceConfiguration deviceConfiguration = (DeviceConfiguration) obj;
        // Doubles are compared with == rather than Double.compare, so 0.0 equals -0.0, and a NaN
        // field makes two distinct instances unequal even when both hold NaN. Each check returns
        // false at the first mismatch, so the order of checks affects speed only, not the result.
        if (this.triggeringOnWifiAccuracyThreshold != deviceConfiguration.triggeringOnWifiAccuracyThreshold) {
            return false;
        }
        if (this.triggeringOnGpsAccuracyThreshold != deviceConfiguration.triggeringOnGpsAccuracyThreshold) {
            return false;
        }
        if (this.trackingOnGpsAccuracyThreshold != deviceConfiguration.trackingOnGpsAccuracyThreshold) {
            return false;
        }
        if (this.checkoutTimeAccuracy != deviceConfiguration.checkoutTimeAccuracy) {
            return false;
        }
        if (this.checkoutDistanceAccuracy != deviceConfiguration.checkoutDistanceAccuracy) {
            return false;
        }
        if (this.beaconReevaluationDistance != deviceConfiguration.beaconReevaluationDistance) {
            return false;
        }
        if (this.beaconActivationCoefficient != deviceConfiguration.beaconActivationCoefficient) {
            return false;
        }
        if (this.beaconActivationDistance != deviceConfiguration.beaconActivationDistance) {
            return false;
        }
        // filteringEnabled defaults to true, so a freshly built instance equals another fresh one
        // but not one with filtering switched off.
        if (this.filteringEnabled != deviceConfiguration.filteringEnabled) {
            return false;
        }
        String endpointUrl = this.endpointUrl;
        // The endpoint string is compared null-safely: two nulls match, and null against a value
        // does not.
        if (endpointUrl != null ? !endpointUrl.equals(deviceConfiguration.endpointUrl) : deviceConfiguration.endpointUrl != null) {
            return false;
        }
        if (this.focalDistanceAccuracyCoefficient != deviceConfiguration.focalDistanceAccuracyCoefficient) {
            return false;
        }
        if (this.triggeringOnPollingLocationBasicThreshold != deviceConfiguration.triggeringOnPollingLocationBasicThreshold) {
            return false;
        }
        if (this.triggeringOnPollingLocationFurtherThreshold != deviceConfiguration.triggeringOnPollingLocationFurtherThreshold) {
            return false;
        }
        if (this.triggeringOnPollingLocationFarthestThreshold != deviceConfiguration.triggeringOnPollingLocationFarthestThreshold) {
            return false;
        }
        return this.applicationLoggingEnabled == deviceConfiguration.applicationLoggingEnabled;
    }

    /**
     * Hashes only the string and flags that equals compares, so equal instances hash alike.
     */
    public int hashCode() {
        // Worked example: a null endpoint with filtering on and logging off gives 0, then 31*0+1 =
        // 1, then 31*1+0 = 31.
        int result = endpointUrl != null ? endpointUrl.hashCode() : 0;
        result = 31 * result + (filteringEnabled ? 1 : 0);
        return 31 * result + (applicationLoggingEnabled ? 1 : 0);
    }

    public double getBeaconActivationCoefficient() {
        return this.beaconActivationCoefficient;
    }

    public double getBeaconActivationDistance() {
        return this.beaconActivationDistance;
    }

    public int getBeaconCooloffCycleSecs() {
        return this.beaconCooloffCycleSecs;
    }

    public int getBeaconDiscoveyCycleSecs() {
        return this.beaconDiscoveyCycleSecs;
    }

    public double getBeaconReevaluationDistance() {
        return this.beaconReevaluationDistance;
    }

    public double getCheckoutDistanceAccuracy() {
        return this.checkoutDistanceAccuracy;
    }

    public double getCheckoutTimeAccuracy() {
        return this.checkoutTimeAccuracy;
    }

    public Telemetry getTelemetry() {
        return this.telemetry;
    }

    public double getTrackingOnGpsAccuracyThreshold() {
        return this.trackingOnGpsAccuracyThreshold;
    }

    public double getTriggeringOnGpsAccuracyThreshold() {
        return this.triggeringOnGpsAccuracyThreshold;
    }

    public double getTriggeringOnWifiAccuracyThreshold() {
        return this.triggeringOnWifiAccuracyThreshold;
    }

    public String getUseCaseType() {
        String useCaseType = this.useCaseType;
        // Falls back to the label "Default" for a null or zero-length value, so callers never
        // receive null. A value made only of spaces is returned unchanged, because isEmpty checks
        // length alone.
        return (useCaseType == null || useCaseType.isEmpty()) ? "Default" : this.useCaseType;
    }

    public boolean isApplicationLoggingEnabled() {
        return this.applicationLoggingEnabled;
    }

    public boolean isFilteringEnabled() {
        return this.filteringEnabled;
    }

    public void setApplicationLoggingEnabled(boolean applicationLoggingEnabled) {
        this.applicationLoggingEnabled = applicationLoggingEnabled;
    }

    public void setBeaconActivationCoefficient(double beaconActivationCoefficient) {
        this.beaconActivationCoefficient = beaconActivationCoefficient;
    }

    public void setBeaconActivationDistance(double beaconActivationDistance) {
        this.beaconActivationDistance = beaconActivationDistance;
    }

    /**
     * No range check is made, so a zero or negative seconds value is stored as given.
     */
    public void setBeaconCooloffCycleSecs(int beaconCooloffCycleSecs) {
        this.beaconCooloffCycleSecs = beaconCooloffCycleSecs;
    }

    public void setBeaconDiscoveyCycleSecs(int beaconDiscoveyCycleSecs) {
        this.beaconDiscoveyCycleSecs = beaconDiscoveyCycleSecs;
    }

    public void setBeaconReevaluationDistance(double beaconReevaluationDistance) {
        this.beaconReevaluationDistance = beaconReevaluationDistance;
    }

    public void setCheckoutDistanceAccuracy(double checkoutDistanceAccuracy) {
        this.checkoutDistanceAccuracy = checkoutDistanceAccuracy;
    }

    public void setCheckoutTimeAccuracy(double checkoutTimeAccuracy) {
        this.checkoutTimeAccuracy = checkoutTimeAccuracy;
    }

    /**
     * Changing the endpoint or either flag changes hashCode, so an instance should not be mutated
     * while it is a key in a hash-based collection.
     */
    public void setEndpointUrl(String endpointUrl) {
        this.endpointUrl = endpointUrl;
    }

    public void setFilteringEnabled(boolean filteringEnabled) {
        this.filteringEnabled = filteringEnabled;
    }

    public void setPageSize(int pageSize) {
    }

    /**
     * Stores the reference as given, so the configuration and the caller share the same Telemetry
     * object.
     */
    public void setTelemetry(Telemetry telemetry) {
        this.telemetry = telemetry;
    }

    public void setTrackingOnGpsAccuracyThreshold(double trackingOnGpsAccuracyThreshold) {
        this.trackingOnGpsAccuracyThreshold = trackingOnGpsAccuracyThreshold;
    }

    public void setTriggeringOnGpsAccuracyThreshold(double triggeringOnGpsAccuracyThreshold) {
        this.triggeringOnGpsAccuracyThreshold = triggeringOnGpsAccuracyThreshold;
    }

    public void setTriggeringOnWifiAccuracyThreshold(double triggeringOnWifiAccuracyThreshold) {
        this.triggeringOnWifiAccuracyThreshold = triggeringOnWifiAccuracyThreshold;
    }

    public void setUseCaseType(String useCaseType) {
        this.useCaseType = useCaseType;
    }
}
