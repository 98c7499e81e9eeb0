package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/**
 * Runs given [block] when the [Lifecycle] controlling this
 * [LifecycleCoroutineScope] is at least at [resumed][Lifecycle.State.RESUMED] state.
 *
 * @see Lifecycle.whenResumed
 */
suspend fun LifecycleCoroutineScope.launchWhenResumed(
    block: suspend CoroutineScope.() -> Unit
) = lifecycle.whenResumed(block)
