/*
 * An androidx.startup initializer that logs, gives DownloadServiceManager a weak reference to the
 * application context, and returns that singleton. The class is open so subclasses can change
 * this.
 */
package com.renvolia.framework.download

import android.content.Context
import androidx.startup.Initializer
import app.download.DownloadServiceManager
import app.kotlin.AppLog
import java.lang.ref.WeakReference

open class DownloadInitializer : Initializer<DownloadServiceManager> {
    override fun create(context: Context): DownloadServiceManager {

        AppLog.info(DownloadServiceManager, "init")

        DownloadServiceManager.contextRef = WeakReference(context.applicationContext)

        return DownloadServiceManager

    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
