// Stand-in for LocationSource, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
// The SDK's replay of recorded fixes: no recording is had here, so it is never supported and replays nothing.
package au.com.melmeren.point.net.engine.u0;

public class LocationSource {

    public static boolean isSupported() {
        return false;
    }

    public Object poll(long elapsedMs) {
        return null;
    }
}
