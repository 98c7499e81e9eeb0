/*
 * Adapts a three-argument function into a LifecycleEventObserver and passes itself along, so the
 * function can unregister this observer, as LifecycleBackHandler does on destroy.
 */
package com.renvolia.framework.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ReferenceHoldingLifecycleObserver(
    private val function: (LifecycleEventObserver, LifecycleOwner, Lifecycle.Event) -> Unit
) : LifecycleEventObserver {

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        function(this, owner, event)
    }
}
