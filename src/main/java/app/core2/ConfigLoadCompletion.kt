/*
 * Each call bumps a counter shared across all feeds; the call that reaches config.feeds.size (the
 * third of three) runs onAllLoaded, then clears Core.configLoading.
 */
package app.core2

import kotlin.jvm.internal.Ref

class ConfigLoadCompletion(
    private val counter: Ref.IntRef,
    private val config: CoreConfig,
    private val onAllLoaded: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        val counterValue = ++counter.element
        if (counterValue >= config.feeds.size) {
            onAllLoaded.invoke()
            Core.configLoading = false
        }
    }

}
