/*
 * An Android Service that wires itself into the DownloadServiceManager singleton and turns start
 * and cancel intents into download calls. onBind registers the service, sets up notifications on
 * the request queue, and may move the service to the foreground. It then keeps
 * DownloadServiceManager as its downloader.
 */
package com.renvolia.framework.download

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.appcompat.widget.m_2
import app.download.DownloadServiceManager
import app.download.cancelDownload
import app.download.startDownload
import app.kotlin.AppLog
import download.notification.DownloadNotifier
import download.notification.NotificationController
import java.lang.ref.WeakReference

class DownloadService : Service() {

    /**
     * This is assigned only in onBind. Until then, handleIntent can read the intent's action but
     * triggers no download.
     */
    var downloader: DownloadServiceManager? = null

    override fun onBind(intent: Intent?): IBinder {
        AppLog.debug(this, "onServiceBound()")
        DownloadServiceManager.service = this
        val now = System.currentTimeMillis()
        DownloadServiceManager.requestQueue.apply {
            contextRef = WeakReference(this@DownloadService)
            // The notifier is created only when a request is already current. Otherwise the
            // controller has no service or notifier attached.
            notificationHelper = NotificationController(now).apply {
                currentRequest?.let {
                    service = this@DownloadService
                    notifier = DownloadNotifier(
                        m_2(this@DownloadService, it.lifecycleManager)
                    )
                }
            }
        }
        val currentActivity = DownloadServiceManager.config.lifecycleManager
        // The service goes to the foreground if the lifecycle manager reports ready, or if the
        // config flag is enabled.
        if (currentActivity?.isReady() == true || DownloadServiceManager.config.enabled) {
            DownloadServiceManager.pushServiceToForeground()
        }
        DownloadServiceManager.serviceBound = true
        downloader = DownloadServiceManager
        handleIntent(intent)
        return DownloadServiceManager
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLog.debug(this, "onStartCommand()")
        super.onStartCommand(intent, flags, startId)
        handleIntent(intent)
        // Android does not recreate the service after it is killed, so intents that were not
        // delivered are not redelivered.
        return START_NOT_STICKY
    }

    fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val action = intent.action
        AppLog.debug(this, "action: $action")
        if (action == null) return
        if (action == "${DownloadService::class.java.name}.action.START_DOWNLOAD") {
            // Nothing starts when there is no pending request.
            downloader?.startDownload(DownloadServiceManager.pendingRequest ?: return)
            return
        }
        // startsWith also accepts actions that carry a suffix after the cancel action name.
        if (action.startsWith("${DownloadService::class.java.name}.action.CANCEL_DOWNLOAD")) {
            // A missing extras bundle aborts the cancel. When extras exist but "request_id" is
            // absent, getInt returns 0.
            val id = intent.extras?.getInt("request_id") ?: return
            downloader?.apply {
                AppLog.debug(this, "cancel $id")
                cancelDownload(id)
            }
            return
        }
    }
}
