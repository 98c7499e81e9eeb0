/*
 * App Startup initializer that gives the Analytics singleton a weak reference to the application
 * context and returns that same singleton. Before returning, it fills the global parameters with
 * the app name, a fixed platform value and the version name. It declares no dependencies.
 */
package com.renvolia.framework.analytics

import analytics.feed.Analytics
import android.content.Context
import androidx.startup.Initializer
import au.com.quavovan.R
import app.analytics4.AnalyticsEvent
import java.lang.ref.WeakReference
import logging.logI
import app.versioninfo.PackageInfoUtils

/**
 * Initializes the Analytics object
 */
class AnalyticsInitializer: Initializer<Analytics> {
    override fun create(context: Context): Analytics {
        // The application context is used instead of the given one, so the stored reference is not
        // tied to a single component's lifetime.
        val applicationContext = context.applicationContext
        Analytics.logI("init")
        Analytics.context = WeakReference(applicationContext)
        // Global parameters sent with every event
        val globalParameters = Analytics.globalParameters
        globalParameters[AnalyticsEvent.StandardPlaceHolder.APP_NAME] =
            applicationContext.getString(R.string.app_name)
        globalParameters[AnalyticsEvent.StandardPlaceHolder.PLATFORM] = "android"
        globalParameters[AnalyticsEvent.StandardPlaceHolder.VERSION_NUMBER] =
            PackageInfoUtils.getVersionName(applicationContext)
        return Analytics
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf()
    }
}
