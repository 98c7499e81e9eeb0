// Stand-in for LocationServiceCodes, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

/**
 * Values of the "location_service_code" extra of the SDK's alarm intents.
 */
public final class LocationServiceCodes {

    public static final int ALARM_LOCATION = 1;
    public static final int ALARM_MOTION = 2;
    public static final int RESUME_UPDATES = 3;
    public static final int CHECK_STARVATION = 4;

    private LocationServiceCodes() {
    }
}
