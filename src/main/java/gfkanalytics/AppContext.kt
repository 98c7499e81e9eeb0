package gfkanalytics

import android.content.Context
import java.lang.ref.WeakReference

/** The application context the GfK analytics component was started with. */
object AppContext {
    @JvmStatic
    var contextRef: WeakReference<Context> = WeakReference(null)

    val context: WeakReference<Context> get() = contextRef
}
