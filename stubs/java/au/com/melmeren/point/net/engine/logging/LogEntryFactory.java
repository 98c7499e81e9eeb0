// Stand-in for LogEntryFactory, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.logging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON bodies of event-log entries. Null values are left out.
 */
public final class LogEntryFactory {

    private LogEntryFactory() {
    }

    /**
     * A message entry: type, message, details, and where it was logged from.
     */
    public static JSONObject create(LogInfoType type, String message, Object details, String className,
                                    Object exception, String methodName, int lineNumber) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("type", type.name());
        json.putOpt("message", message);
        json.putOpt("details", details != null ? details.toString() : null);
        json.putOpt("class", className);
        json.putOpt("exception", exception != null ? exception.toString() : null);
        json.putOpt("method", methodName);
        json.put("line", lineNumber);
        return json;
    }

    /**
     * A data entry: the source it came from, a message, details and its data.
     */
    public static JSONObject create(String source, String message, Object details, JSONObject data) throws JSONException {
        final JSONObject json = new JSONObject();
        json.putOpt("source", source);
        json.putOpt("message", message);
        json.putOpt("details", details != null ? details.toString() : null);
        json.putOpt("data", data);
        return json;
    }

    /**
     * A battery entry: the charge level in percent.
     */
    public static JSONObject create(int batteryLevel) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("batteryLevel", batteryLevel);
        return json;
    }
}
