package settings

import com.facebook.internal.Utility
import org.json.JSONObject

/** JSON helpers backed by the Facebook SDK's utilities. */
object JsonUtils {
    /** The string values of [json] by key. */
    @JvmStatic
    fun toStringMap(json: JSONObject): Map<String, String> = Utility.convertJSONObjectToStringMap(json)
}
