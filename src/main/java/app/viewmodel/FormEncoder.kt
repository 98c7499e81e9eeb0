/*
 * Collects form parameters as key=value strings in the pairs list. Only the value is URL-encoded,
 * as UTF-8.
 */
package app.viewmodel

import app.auth2.ApiRequest
import java.net.URLEncoder
import java.util.Locale

class FormEncoder(val pairs: ArrayList<String> = arrayListOf()) : ApiRequest.ParameterWriter {

    /**
     * The key is inserted unencoded, and a null key is formatted as the text "null".
     */
    override fun add(key: String?, value: String) {
        pairs.add(
            String.format(
                Locale.US,
                "%s=%s",
                key,
                URLEncoder.encode(value, "UTF-8")
            )
        )
    }

}
