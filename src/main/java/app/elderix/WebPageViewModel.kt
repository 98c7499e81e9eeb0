/*
 * Exposes a web page's url, title and load progress as observable values. Its chrome client, once
 * attached to a WebView, writes each progress update and derives a loading flag from it.
 */
package app.elderix

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.x_2
import app.lifecycle.BoundController
import app.lifecycle.BoundController.BindingCallback

class WebPageViewModel : BoundController<WebPageViewModel.Listener>() {

    interface Listener: BindingCallback<WebPageViewModel>

    inner class ProgressChromeClient() : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            progress.value = newProgress
            // Only values strictly between 0 and 100 count as loading, so 0 and 100 give false and
            // 50 gives true.
            val isLoading = newProgress in 1..99
            loading.value = isLoading
        }
    }

    val chromeClient = ProgressChromeClient()

    @JvmField val progress = x_2<Int>()
    @JvmField val loading = x_2<Boolean>()

    val url = x_2<String>()
    val title = x_2<String>()

}
