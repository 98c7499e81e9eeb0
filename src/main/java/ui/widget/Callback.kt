/*
 * One-method listener that CallbackWebView notifies through onReady.
 */
package ui.widget

interface Callback {
    fun onReady()
}
