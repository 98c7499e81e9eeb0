// Stand-in for LocationProviderConfig, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.location;

/**
 * How often {@link LocationProvider} asks for updates.
 */
public final class LocationProviderConfig {

    public static final long DEFAULT_MIN_TIME_MS = 10000L;
    public static final float DEFAULT_MIN_DISTANCE_M = 20.0f;

    private final long minTimeMs;
    private final float minDistanceM;

    public LocationProviderConfig(long minTimeMs, float minDistanceM) {
        this.minTimeMs = minTimeMs;
        this.minDistanceM = minDistanceM;
    }

    public long getMinTimeMs() {
        return minTimeMs;
    }

    public float getMinDistanceM() {
        return minDistanceM;
    }
}
