/*
 * Dispatchers come in pairs that share one handler: the posting kind and its immediate twin. The
 * two differ only in invokeImmediately, and so only in isDispatchNeeded.
 */
package app.frame

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.CoroutineContext

/**
 * Dispatches coroutines to [handler]'s thread; delays are posted to the handler and removed again
 * when the waiting coroutine is cancelled.
 */
class HandlerDispatcher private constructor(
    val handler: Handler,
    private val invokeImmediately: Boolean,
) : MainDispatcher() {

    /**
     * Public construction always gives the posting kind; the immediate property yields the twin.
     */
    constructor(handler: Handler) : this(handler, false)

    override val immediate: HandlerDispatcher by lazy {
        if (invokeImmediately) this else HandlerDispatcher(handler, true)
    }

    /**
     * The posting kind always dispatches. The immediate kind runs the block inline only on the
     * handler's own looper, for example when called from the main thread and the handler uses the
     * main looper.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val callback = FrameCallbackRunnable(continuation, this)
        // The delay is capped at Long.MAX_VALUE / 2 so that the handler's uptime-plus-delay sum
        // cannot overflow a Long.
        handler.postDelayed(callback, timeMillis.coerceAtMost(MAX_DELAY))
        continuation.invokeOnCancellation(CancelFrameCallback(this, callback))
    }

    override fun toString(): String = "HandlerDispatcher(${handler.looper})"

    private companion object {
        const val MAX_DELAY = Long.MAX_VALUE / 2
    }
}
