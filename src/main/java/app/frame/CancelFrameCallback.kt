/*
 * Matches a completion handler's shape; any invocation drops the callback from the dispatcher's
 * handler queue.
 */
package app.frame

class CancelFrameCallback(
    private val host: HandlerDispatcher,
    callback: FrameCallbackRunnable,
) : (Throwable?) -> Unit {
    private val callback: Runnable = callback

    override fun invoke(e: Throwable?) {
        host.handler.removeCallbacks(callback)
    }
}
