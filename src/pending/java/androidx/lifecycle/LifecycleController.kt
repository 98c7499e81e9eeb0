/*
 * Keeps a DispatchQueue in step with a Lifecycle. Its observer pauses the queue below minState and
 * resumes it at or above minState. On DESTROYED it cancels parentJob and calls finish, which
 * removes the observer and finishes the queue. A lifecycle already destroyed at construction is
 * cancelled and finished at once without being observed.
 */
package androidx.lifecycle

import androidx.annotation.MainThread
import kotlinx.coroutines.Job

class LifecycleController(
    val lifecycle: Lifecycle,
    val minState: Lifecycle.State,
    val dispatchQueue: DispatchQueue,
    parentJob: Job
) {
    val observer = LifecycleEventObserver { source, _ ->
        if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            parentJob.cancel()
            finish()
        } else if (source.lifecycle.currentState < minState) {
            dispatchQueue.pause()
        } else {
            dispatchQueue.resume()
        }
    }

    init {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            parentJob.cancel()
            finish()
        } else
            lifecycle.addObserver(observer)
    }

    /**
     * Removes [observer] from [lifecycle] and finishes [dispatchQueue].
     */
    @MainThread
    fun finish() {
        lifecycle.removeObserver(observer)
        dispatchQueue.finish()
    }
}
