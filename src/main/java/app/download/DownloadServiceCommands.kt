package app.download

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.renvolia.framework.download.DownloadService
import download.DownloadEvent
import download.DownloadRequest
import mf.DownloadSettings

/**
 * Starts a request under the current config. Until the service is bound, the request goes to it
 * with its START_DOWNLOAD action, whose handling comes back here. Private storage and API 29+ need
 * no permission; older shared storage needs WRITE_EXTERNAL_STORAGE already granted.
 */
fun DownloadServiceManager.startDownload(request: DownloadRequest) {
    val context = getContext() ?: return
    pendingRequest = request
    requestQueue.currentRequest = config
    if (service == null) {
        val intent = Intent("${DownloadService::class.java.name}.action.START_DOWNLOAD", null, context, DownloadService::class.java)
        context.bindService(intent, this, Context.BIND_AUTO_CREATE)
        return
    }
    val granted = config.storageType == DownloadSettings.StorageType.PRIVATE ||
        Build.VERSION.SDK_INT >= 29 ||
        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    onPermissionRequestComplete(granted)
}

/** Cancels the request with this id, if it is known: the store stops writing it. */
fun DownloadServiceManager.cancelDownload(id: Int) {
    val request = requestQueue.idToRequest[id] ?: return
    config.store?.cancel(request)
    requestQueue.onDownloadEvent(DownloadEvent(this, request, DownloadEvent.EventType.CANCELED))
}

/** Unbinds and stops the download service once no work is left. */
fun DownloadServiceManager.stopService() {
    val context = getContext() ?: return
    if (serviceBound) {
        try {
            context.unbindService(this)
        } catch (e: IllegalArgumentException) {
        }
        serviceBound = false
    }
    context.stopService(Intent(context, DownloadService::class.java))
    service = null
}
