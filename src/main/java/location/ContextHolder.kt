package location

import android.content.Context
import java.lang.ref.WeakReference

/**
 * Stores context in a static weak ref
 */
object ContextHolder {
    /**
     * lateinit: reading it before assignment throws UninitializedPropertyAccessException. get()
     * returns null once the context is collected.
     */
    internal lateinit var context: WeakReference<Context>
}
