/*
 * Links permission results, app lifecycle changes and a download service in one process-wide
 * object. A permission grant hands the pending request to requestQueue, which starts it or queues
 * it depending on execution mode. Going to the background promotes the bound service to the
 * foreground with a progress notification, and coming back removes it. Download events are relayed
 * to every registered listener on the main dispatcher.
 */
package app.download

import android.app.ForegroundServiceStartNotAllowedException
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import app.kotlin.z_2
import com.renvolia.framework.download.DownloadService
import mf.DownloadSettings
import download.BaseDownloadManager
import download.DownloadEvent
import download.DownloadListener
import download.DownloadRequest
import download.notification.NotificationController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notifier.Notifier
import app.permission.request.PermissionResultCallback
import java.lang.ref.WeakReference

object DownloadServiceManager : BaseDownloadManager<DownloadConfig>(), ServiceConnection, PermissionResultCallback, DownloadListener {

    /**
     * Weak so the singleton does not keep a Context alive; lateinit, so it must be assigned before
     * getContext is first called, which otherwise throws.
     */
    internal lateinit var contextRef: WeakReference<Context>
    internal var pendingRequest: DownloadRequest? = null
    internal var config: DownloadConfig = DownloadConfig.DEFAULT

    private val listeners: MutableList<DownloadListener> = mutableListOf()

    private val notifier: Notifier = Notifier()

    internal var serviceBound: Boolean = false
    internal var service: DownloadService? = null

    val requestQueue: DownloadManager2 =
        DownloadManager2(this, notifier)

    override fun onPermissionRequestComplete(granted: Boolean) {
        z_2.F(this, "onPermissionRequestComplete granted : $granted")
        // A denial does nothing; a grant also needs pendingRequest, a live context and the queue's
        // currentRequest, and the request is quietly dropped if any of them is null.
        if (granted) {
            pendingRequest?.let { request ->
                getContext()?.let { context ->
                    requestQueue.currentRequest?.let { config ->
                        with(config) {
                            // execution here belongs to the queue's currentRequest, named config
                            // in this lambda. In parallel mode the request starts at once;
                            // otherwise it starts only when no request is active, and waits in
                            // pendingQueue behind the active one.
                            if (execution == DownloadSettings.MaxConcurrentDownloads.PARALLEL)
                                requestQueue.startDownload(context, request, config)
                            else
                                if (requestQueue.activeRequests.isEmpty())
                                    requestQueue.startDownload(context, request, config)
                                else
                                    requestQueue.pendingQueue.add(requestQueue.RequestEntry(request, config))
                        }
                        requestQueue.tagToRequest[null] = request
                    }
                }
            }
        }
    }

    override fun appEnteredBackground() {
        // Promotion is tried only while bound, and pushServiceToForeground also needs the service,
        // a notification helper and an active download.
        if (serviceBound) pushServiceToForeground()
    }

    override fun appEnteredForeground() {
        z_2.o(this, "removeServiceFromForeground")
        // Passing true also removes the notification that startForeground posted; with no service
        // this does nothing.
        service?.stopForeground(true)
    }

    override fun onDownloadEvent(evt: DownloadEvent) {
        fireDownloadEvent(evt)
    }

    internal fun fireDownloadEvent(event: DownloadEvent) {
        z_2.F(this, "fireDownloadEvent $event")
        // Each listener gets its own main-dispatcher coroutine, so this returns before any
        // listener has run.
        listeners.forEach { l -> CoroutineScope(Dispatchers.Main).launch { l.onDownloadEvent(event) } }
    }

    fun getContext(): Context? = contextRef.get()

    internal fun pushServiceToForeground() {
        z_2.o(this, "pushServiceToForeground")
        service?.let { service ->
            requestQueue.notificationHelper?.let { notificationHelper ->
                requestQueue.activeRequests.let { activeRequests ->
                    if (NotificationController.hasActiveDownload(config)) {
                        notificationHelper.notifier?.let { notif ->
                            try {
                                // 111 is passed as the notification id; the notification shows the
                                // current activeRequests and the helper's downloadId.
                                service.startForeground(
                                    111,
                                    notif.buildProgressNotification(
                                        service,
                                        activeRequests,
                                        notificationHelper.downloadId
                                    ).a()
                                )
                            } catch (e: Exception) {
                                // The SDK check comes first so the API 31 exception class is only
                                // referenced on devices that have it; either failure is logged and
                                // swallowed, and the service stays in the background.
                                if (Build.VERSION.SDK_INT >= 31 && e is ForegroundServiceStartNotAllowedException)
                                    z_2.h0(notif, "Cannot start foreground service whilst app is in the background API 31+")
                                else
                                    z_2.r(notif, e)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        z_2.o(this, "onServiceConnected")
        // Only the flag changes; appEnteredBackground reads it.
        serviceBound = true
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        z_2.o(this, "onServiceDisconnected")
        serviceBound = false
    }
}
