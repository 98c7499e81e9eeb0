/*
 * WebView base with a protected constructor, so only subclasses such as NestedScrollWebView can
 * create it.
 */
package ui.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

open class CallbackWebView protected constructor(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    /**
     * Keeps no reference: it calls onReady immediately, and a null callback does nothing.
     */
    fun setCallback(callback: Callback?) {
        callback?.onReady()
    }
}
