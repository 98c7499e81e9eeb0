package app.browser

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class BrowserWebViewClient : WebViewClient() {

    /**
     * A null view or request loads nothing, yet returning true still cancels that navigation.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (request != null && view != null) {
            view.loadUrl(request.url.toString())
        }

        // always return true as we handle all url loading internally
        return true
    }

}
