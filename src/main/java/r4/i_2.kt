package r4

import android.content.Context
import app.context.ContextHolder

/**
 * The application context for small utilities, in [appContext].
 */
class i_2(val appContext: Context) {
    companion object {
        /** A holder of the current application context; null before the app has one. */
        @JvmStatic
        val a: i_2?
            get() = ContextHolder.contextRef?.get()?.let { i_2(it) }
    }
}
