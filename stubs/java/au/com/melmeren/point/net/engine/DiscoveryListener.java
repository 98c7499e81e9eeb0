// Stand-in for DiscoveryListener, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

/**
 * Follows beacon discovery being resumed and paused.
 */
interface DiscoveryListener {
    void resume();

    void pause();
}
