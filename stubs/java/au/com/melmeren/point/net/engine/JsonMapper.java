// Stand-in for JsonMapper, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Turns a request body into a JSON object.
 */
public class JsonMapper {

    private final Gson gson = new Gson();

    /**
     * A JSONObject is returned as is, a map becomes an object of its entries, and any other
     * value is mapped field by field. Null maps to an empty object.
     */
    public JSONObject toJson(Object value) throws JSONException {
        if (value == null) {
            return new JSONObject();
        }
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value);
        }
        return new JSONObject(gson.toJson(value));
    }
}
