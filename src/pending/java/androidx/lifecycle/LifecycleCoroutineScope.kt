package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/**
 * [CoroutineScope] tied to a [Lifecycle].
 */
public abstract class LifecycleCoroutineScope : CoroutineScope {

    abstract val lifecycle: Lifecycle
}
