package zb

import android.content.Context
import app.kotlin.Logger2

/**
 * Custom keys kept for Crashlytics reports, in [a].
 */
class k0_2(private val context: Context?) {
    val a: MutableMap<String, String> = LinkedHashMap()

    /**
     * Records the app's build type under "build_type"; throws IllegalArgumentException when it
     * cannot be read.
     */
    fun b() {
        val buildType = context?.let { Logger2.getBuildType(it) as? String }
            ?: throw IllegalArgumentException("build type unavailable")
        a["build_type"] = buildType
    }
}
