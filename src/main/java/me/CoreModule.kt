package me

import android.content.Context
import app.context.ContextHolder
import app.feed.network.AppContextHolder
import app.init2.ContextInitializer
import java.lang.ref.WeakReference

/**
 * The core's startup module: makes sure the shared context holders point at the application
 * context, then reports completion.
 */
object CoreModule : ContextInitializer {
    override fun initialize(context: Context, done: () -> Unit) {
        val appContext = context.applicationContext ?: context
        if (ContextHolder.contextRef?.get() == null) {
            ContextHolder.contextRef = WeakReference(appContext)
        }
        AppContextHolder.init(appContext)
        done()
    }
}
