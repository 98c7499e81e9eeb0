// Stand-in for AccuracyFilter, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

/**
 * Accepts accuracy values (metres) within a closed range.
 */
final class AccuracyFilter {

    private final long min;
    private final long max;

    private AccuracyFilter(long min, long max) {
        this.min = min;
        this.max = max;
    }

    /**
     * A filter accepting min..max, both ends included.
     */
    static AccuracyFilter of(long min, long max) {
        return new AccuracyFilter(min, max);
    }

    boolean accept(long accuracy) {
        return accuracy >= min && accuracy <= max;
    }
}
