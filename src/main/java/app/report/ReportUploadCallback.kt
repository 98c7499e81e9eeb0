/*
 * Handles the Graph API reply to a report upload, clearing every report in the list only when the
 * reply succeeds.
 */
package app.report

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import org.json.JSONException

/** Clears the uploaded reports once the server answered with success. */
class ReportUploadCallback(private val reports: List<ErrorReport>, private val kind: Int) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        try {
            // A null JSON body skips clearing; a missing "success" key throws JSONException, which
            // is swallowed below, so the reports stay.
            if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                reports.forEach { it.clear() }
            }
        } catch (e: JSONException) {
        }
    }
}
