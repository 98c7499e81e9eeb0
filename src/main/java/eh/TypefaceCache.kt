package eh

import android.content.Context
import android.graphics.Typeface
import java.util.concurrent.ConcurrentHashMap

/**
 * Typefaces loaded once from the app's assets, by asset path.
 */
object TypefaceCache {
    /** Loaded typefaces by asset path. */
    val typefaces: MutableMap<String, Typeface> = ConcurrentHashMap()

    /** Loads the typeface at [path] in the assets; a missing asset is skipped. */
    @JvmStatic
    fun load(context: Context, path: String): Typeface? = typefaces[path] ?: try {
        Typeface.createFromAsset(context.assets, path).also { typefaces[path] = it }
    } catch (e: RuntimeException) {
        null
    }
}
