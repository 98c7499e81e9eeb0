/*
 * Keeps one shared, nullable weak reference to a Context, so readers must handle both a null
 * holder and a cleared reference.
 */
package app.analytics2

import android.content.Context
import java.lang.ref.WeakReference

object ContextHolder {
    @JvmField
    var contextRef: WeakReference<Context>? = null
}
