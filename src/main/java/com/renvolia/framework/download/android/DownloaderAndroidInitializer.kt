/*
 * An androidx.startup initializer that gives AndroidDownloader a weak reference to the application
 * context and hands the system DownloadManager to AndroidDownloadClient.
 */
package com.renvolia.framework.download.android

import android.app.DownloadManager
import android.content.Context
import androidx.startup.Initializer
import app.androiddownload.AndroidDownloadClient
import app.androiddownload.AndroidDownloader
import app.kotlin.AppLog
import java.lang.ref.WeakReference

class DownloaderAndroidInitializer : Initializer<AndroidDownloader> {
    override fun create(context: Context): AndroidDownloader {

        AppLog.debug(AndroidDownloader, "init")

        AndroidDownloader.contextRef = WeakReference(context.applicationContext)
        // The nullable cast makes a missing download service produce a null manager instead of
        // throwing.
        val manager = context.applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        AndroidDownloadClient.manager = manager

        return AndroidDownloader

    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
