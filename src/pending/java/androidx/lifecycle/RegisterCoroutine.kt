package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal suspend fun registerCoroutine(scope: CoroutineScope, owner: LifecycleCoroutineScopeImpl) {
    val lifecycle = owner.lifecycle
    // Observe only an initialized lifecycle; otherwise cancel the scope's job.
    if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
        lifecycle.addObserver(owner)
    } else {
        scope.coroutineContext[Job]?.cancel()
    }
}
