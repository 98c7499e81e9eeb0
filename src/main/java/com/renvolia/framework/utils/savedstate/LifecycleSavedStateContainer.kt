/*
 * Ties a Bundle to a SavedStateRegistry key for the life of one lifecycle. Construction restores
 * any Bundle saved under the key, or starts an empty one, and registers to hand that same instance
 * back on save. ON_DESTROY unregisters both the provider and the observer. Callers write into
 * savedState directly.
 */
package com.renvolia.framework.utils.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

/**
 *  Quick container class to provide access to a savedstate registry
 *
 */
internal class LifecycleSavedStateContainer(val key: String, lifecycleOwner: LifecycleOwner, private val savedStateRegistryOwner: SavedStateRegistryOwner) :
    LifecycleEventObserver, SavedStateRegistry.SavedStateProvider {

    /**
     * True only when nothing was restored for the key.
     */
    val isNew : Boolean
    val savedState: Bundle

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        val savedStateRegistry = savedStateRegistryOwner.savedStateRegistry
        // A restored bundle is consumed, so a later call with the same key returns null.
        val bundle = savedStateRegistry.consumeRestoredStateForKey(key)
        isNew = bundle == null
        savedState = bundle ?: Bundle()
        // The registry rejects a key that is already registered, so only one live container per
        // key is possible.
        savedStateRegistry.registerSavedStateProvider(key, this)
    }

    override fun saveState() = savedState

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event){
            // Unregistering here frees the key for a container created later.
            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
                val savedStateRegistry = savedStateRegistryOwner.savedStateRegistry
                savedStateRegistry.unregisterSavedStateProvider(key)
            }
            else -> { }
        }
    }
}
