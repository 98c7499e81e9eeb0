/*
 * Process-wide mutable holder for a weakly referenced Context and a Logger2.
 */
package app.context

import android.content.Context
import app.logging2.Logger2
import java.lang.ref.WeakReference

object ContextHolder {
    var contextRef: WeakReference<Context>? = null

    var helper: Logger2? = null
}
