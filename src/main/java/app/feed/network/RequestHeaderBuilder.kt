/*
 * Builds the request header map from an optional user agent (the system `http.agent` property by
 * default), Basic credentials and a content type. Each value is set only when it is non-null.
 */
package app.feed.network

import app.base.BaseAnalyticsConfig
import okio.ByteString.Companion.encode
import java.nio.charset.StandardCharsets

class RequestHeaderBuilder @JvmOverloads constructor(
    private val userAgent: String? = System.getProperty("http.agent"),
    private val username: String? = null,
    private val password: String? = null,
    private val contentType: String? = null
) :
    BaseAnalyticsConfig(0) {
    private val headers = HashMap<String, String>()

    override fun buildHeaders(): HashMap<String, String> {

        // The builder's own map is returned, not a copy, so entries added by a caller stay for
        // later calls.
        val result = headers
        if (this.userAgent != null) {
            headers.put("User-Agent", this.userAgent)
        }
        if (this.password != null && this.username != null) {
            val userPassword = "$username:$password"
            // Both username and password must be non-null; "a:b" becomes "YTpi", giving "Basic
            // YTpi".
            val base64UserPassword = userPassword.encode(StandardCharsets.ISO_8859_1).base64()
            headers.put("Authorization", "Basic $base64UserPassword")
        }
        if (contentType != null) {
            headers.put("Content-Type", contentType)
        }
        return result
    }
}
