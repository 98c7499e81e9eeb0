package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs given [block] when the [Lifecycle] controlling this
 * [LifecycleCoroutineScope] is at least at [resumed][Lifecycle.State.RESUMED] state.
 *
 * @see Lifecycle.whenResumed
 */
fun LifecycleCoroutineScope.launchWhenResumed(
    block: suspend CoroutineScope.() -> Unit
) = launch { lifecycle.whenResumed(block) }
