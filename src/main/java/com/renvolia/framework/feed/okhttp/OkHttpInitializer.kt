/*
 * Lets androidx.startup hand the application context to AppContextHolder and return that holder as
 * the component, with no initializer dependencies.
 */
package com.renvolia.framework.feed.okhttp

import android.content.Context
import androidx.startup.Initializer
import app.feed.network.AppContextHolder

class OkHttpInitializer : Initializer<AppContextHolder> {

    override fun create(context: Context): AppContextHolder {
        AppContextHolder.init(context.applicationContext)
        return AppContextHolder
    }

    override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}
