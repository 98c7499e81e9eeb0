package ui.widget

import android.webkit.WebView

open class CallbackWebView protected constructor() : WebView(null) {
    /**
     * Fires onReady at once on the caller's thread. A null callback does nothing.
     */
    fun setCallback(callback: Callback?) {
        callback?.onReady()
    }
}
