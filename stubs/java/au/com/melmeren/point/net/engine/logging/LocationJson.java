// Stand-in for LocationJson, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.logging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON body of a location log entry.
 */
public final class LocationJson {

    private LocationJson() {
    }

    /**
     * Degrees, metres per second and metres.
     */
    public static JSONObject create(double latitude, double longitude, double speed, double accuracy,
                                    double altitude, double verticalAccuracy) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("latitude", latitude);
        json.put("longitude", longitude);
        json.put("speed", speed);
        json.put("accuracy", accuracy);
        json.put("altitude", altitude);
        json.put("verticalAccuracy", verticalAccuracy);
        return json;
    }
}
