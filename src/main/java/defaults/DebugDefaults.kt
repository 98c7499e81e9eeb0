package defaults

import android.content.Context
import app.init2.ContextInitializer

/** The default debug options: nothing to set up, so it completes at once. */
object DebugDefaults : ContextInitializer {
    override fun initialize(context: Context, done: () -> Unit) {
        done()
    }
}
