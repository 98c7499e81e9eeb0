// Stand-in for FallbackConfig, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.u0;

/**
 * Update rate of the fused fallback provider.
 */
public final class FallbackConfig {

    public static final long DEFAULT_INTERVAL_MS = 1000L;

    private final long intervalMs;

    public FallbackConfig(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public long getIntervalMs() {
        return intervalMs;
    }
}
