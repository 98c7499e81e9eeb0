package app.init2

import android.content.Context
import app.function.Thunk

/**
 * Component that is initialized with a context and reports completion through [done].
 */
interface ContextInitializer {

    /**
     * Completion is reported by calling done rather than by returning from this method.
     */
    fun initialize(context: Context, done: () -> Unit)
}
