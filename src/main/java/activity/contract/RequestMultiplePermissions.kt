/*
 * Implements a permission-request contract keyed by permission name. createIntent packs the
 * requested names into a request intent. getSynchronousResult answers without launching when
 * nothing is asked for or everything is already granted. parseResult turns the returned name and
 * grant-code arrays into a name-to-granted map.
 */
package activity.contract

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat

class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, @JvmSuppressWildcards Boolean>>() {

    override fun createIntent(
        context: ComponentActivity,
        input: Array<String>
    ): Intent {
        return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
    }

    override fun getSynchronousResult(
        context: ComponentActivity,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        // An empty request resolves at once to an empty map, so no intent needs to be launched.
        if (input.isEmpty()) {
            return SynchronousResult(emptyMap())
        }

        // all stops at the first permission that is not granted, and one denial is enough to fall
        // through to launching.
        val allGranted = input.all { permission ->
            ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }

        if (allGranted) {
            return SynchronousResult(input.associateWith { true })
        }

        // Null means no result is available yet, so the caller must launch the request intent.
        return null
    }

    @Suppress("UNCHECKED_CAST", "BooleanIntrinsicCheck")
    override fun parseResult(
        intent: Intent?,
        resultCode: Int
    ): Map<String, Boolean> {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return emptyMap()
        }

        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")

        if (grantResults == null || permissions == null) {
            return emptyMap()
        }

        // Codes are paired with names by position, and zip keeps only the shorter length: three
        // names with two codes give a two-entry map.
        val results = grantResults.map { it == PackageManager.PERMISSION_GRANTED }

        return permissions.filterNotNull().zip(results).toMap()
    }
}
