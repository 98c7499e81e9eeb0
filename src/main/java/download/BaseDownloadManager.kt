package download

import android.app.Activity
import android.content.Intent
import android.os.Binder
import app.lifecycle2.LifecycleCallbacks
import tg.DownloadMetadataListener
import tg.DownloadMetadataStore

/**
 * The binder the download service hands out, told of app lifecycle changes. It owns the metadata
 * store and the listener that keeps the store in step with download events.
 */
abstract class BaseDownloadManager<C : BaseDownloadConfig> : LifecycleCallbacks, Binder() {

    val metadataStore = DownloadMetadataStore()

    val downloadListener = DownloadMetadataListener(metadataStore)

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) = Unit
}
