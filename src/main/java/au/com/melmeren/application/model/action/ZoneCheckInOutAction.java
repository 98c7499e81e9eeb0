/*
 * Describes an action tied to entering or leaving a zone: the zone's id, name and description,
 * whether it fires on check-out, whether the application is told, and a set of suppression rules
 * with a suppression time in seconds. The no-argument constructor starts the rule set empty rather
 * than null. equals and hashCode cover the same fields, delegate first to the base Action, and use
 * shared helpers for the rule set.
 */
package au.com.melmeren.application.model.action;

import sdk.point.core.hash.Hashing;
import sdk.point.core.model.action.base.Action;
import sdk.point.core.model.action.rule.SuppressRule;
import sdk.point.core.util.CollectionUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ZoneCheckInOutAction extends Action implements Serializable {
    private boolean checkOut;
    private boolean notifyApplication;
    /**
     * Starts as an empty HashSet, yet equals and hashCode still treat a null set as a case of its
     * own.
     */
    private Set<SuppressRule> suppressRules;
    private double suppressionSeconds;
    private String zoneDescription;
    private String zoneId;
    private String zoneName;

    public ZoneCheckInOutAction() {
        this.suppressRules = new HashSet<>();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class<?> cls = obj.getClass();
            // Requires exactly the same runtime class rather than instanceof, so an instance of a
            // subclass never equals a ZoneCheckInOutAction, even with identical fields.
            if (ZoneCheckInOutAction.class == cls && super.equals(obj)) {
                ZoneCheckInOutAction action = (ZoneCheckInOutAction) obj;
                // Double.compare is used for the seconds, so 0.0 and -0.0 differ while two NaN
                // values match. This agrees with the bit-based hash below.
                if (this.checkOut != action.checkOut || this.notifyApplication != action.notifyApplication || Double.compare(action.suppressionSeconds, this.suppressionSeconds) != 0) {
                    return false;
                }
                Set<SuppressRule> set = this.suppressRules;
                // A null rule set equals only another null set; otherwise the comparison is left
                // to CollectionUtils.setsEqual.
                if (set != null) {
                    if (!CollectionUtils.setsEqual(set, action.suppressRules)) {
                        return false;
                    }
                } else if (action.suppressRules != null) {
                    return false;
                }
                String zoneId = this.zoneId;
                if (zoneId == null ? action.zoneId != null : !zoneId.equals(action.zoneId)) {
                    return false;
                }
                String zoneName = this.zoneName;
                if (zoneName == null ? action.zoneName != null : !zoneName.equals(action.zoneName)) {
                    return false;
                }
                String zoneDescription = this.zoneDescription;
                String otherDescription = action.zoneDescription;
                if (zoneDescription != null) {
                    return zoneDescription.equals(otherDescription);
                } else {
                    if (otherDescription != null) {
                        return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public double getSuppressionSeconds() {
        return this.suppressionSeconds;
    }

    public String getZoneId() {
        return this.zoneId;
    }

    public String getZoneName() {
        return this.zoneName;
    }

    public int hashCode() {
        // Folds fields in the same order as equals: each step multiplies the running value by 31
        // and adds the next field, with booleans as 1 or 0 and null objects as 0.
        int hashCode = ((((super.hashCode() * 31) + (this.checkOut ? 1 : 0)) * 31) + (this.notifyApplication ? 1 : 0)) * 31;
        Set<SuppressRule> set = this.suppressRules;
        int rulesHash = 0;
        if (set != null) {
            rulesHash = Hashing.setHash(set);
        }
        int withRules = hashCode + rulesHash;
        long doubleToLongBits = Double.doubleToLongBits(this.suppressionSeconds);
        // The double's 64 bits are folded to 32 by XORing the high half into the low half. 0.0
        // gives 0, while -0.0 has bits 0x8000000000000000 and gives Integer.MIN_VALUE, so the two
        // hash differently, as equals requires.
        int withSeconds = ((withRules * 31) + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31;
        String zoneId = this.zoneId;
        int descriptionHash = 0;
        int hashCode2 = (withSeconds + (zoneId != null ? zoneId.hashCode() : 0)) * 31;
        String zoneName = this.zoneName;
        int hashCode3 = (hashCode2 + (zoneName != null ? zoneName.hashCode() : 0)) * 31;
        String zoneDescription = this.zoneDescription;
        if (zoneDescription != null) {
            descriptionHash = zoneDescription.hashCode();
        }
        return hashCode3 + descriptionHash;
    }

    public boolean isCheckOut() {
        return this.checkOut;
    }

    public void setCheckOut(boolean checkOut) {
        this.checkOut = checkOut;
    }

    public void setNotifyApplication(boolean notifyApplication) {
        this.notifyApplication = notifyApplication;
    }

    public void setSuppressionSeconds(double suppressionSeconds) {
        this.suppressionSeconds = suppressionSeconds;
    }

    public void setZoneDescription(String zoneDescription) {
        this.zoneDescription = zoneDescription;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
