package zb

import android.content.Context

/**
 * Custom keys kept for Crashlytics reports, in [a].
 */
class k0_2(private val context: Context?) {
    val a: MutableMap<String, String> = LinkedHashMap()

    /** Records the app's custom key; its name and value are not known here, so nothing is recorded. */
    fun b() {}
}
