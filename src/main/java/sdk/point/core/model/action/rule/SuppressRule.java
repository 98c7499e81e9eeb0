/*
 * Holds a suppression period in seconds as an immutable value, compared and hashed by its exact
 * double bits.
 */
package sdk.point.core.model.action.rule;

import java.io.Serializable;

/**
 * Keeps an action from firing again within a period after it fired.
 */
public final class SuppressRule implements Serializable {

    private final double periodSeconds;

    public SuppressRule(double periodSeconds) {
        this.periodSeconds = periodSeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SuppressRule)) return false;
        // Double.compare counts NaN equal to NaN and 0.0 unlike -0.0, which agrees with the
        // bit-based hash below.
        return Double.compare(((SuppressRule) o).periodSeconds, periodSeconds) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(periodSeconds);
        return (int) (bits ^ (bits >>> 32));
    }
}
