package au.com.melmeren.point.net.engine;

/**
 * Follows beacon discovery being resumed and paused.
 */
interface DiscoveryListener {
    void resume();

    void pause();
}
