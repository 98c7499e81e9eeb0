/*
 * Runnable for a handler that, when run, resumes the waiting continuation with Unit in place on
 * the given dispatcher's thread.
 */
package app.frame

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi

class FrameCallbackRunnable(
    private val continuation: CancellableContinuation<Unit>,
    private val dispatcher: HandlerDispatcher,
) : Runnable {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun run() {
        // resume on this dispatcher without dispatching again
        with(continuation) { dispatcher.resumeUndispatched(Unit) }
    }
}
