/*
 * Drives an OnBackPressedCallback from lifecycle events delivered by
 * ReferenceHoldingLifecycleObserver, which passes itself, the owner and the event. The callback is
 * enabled on start or resume, disabled on pause, and on destroy both the callback and the observer
 * are detached.
 */
package com.renvolia.framework.fragments

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleBackHandler(
    @Suppress("MemberVisibilityCanBePrivate") val callback: OnBackPressedCallback,
) : (LifecycleEventObserver, LifecycleOwner, Lifecycle.Event) -> Unit {

    override fun invoke(observer: LifecycleEventObserver, owner: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            // Back presses reach the callback from ON_START or ON_RESUME until the next ON_PAUSE.
            Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME -> {
                callback.isEnabled = true
            }
            Lifecycle.Event.ON_PAUSE -> {
                @Suppress("AssignedValueIsNeverRead")
                callback.isEnabled = false
            }
            Lifecycle.Event.ON_DESTROY -> {
                // Detaching both drops the dispatcher's and the lifecycle's references, so neither
                // handler outlives the owner.
                callback.remove()
                owner.lifecycle.removeObserver(observer)
            }
            else -> {
                // not handled
            }
        }
    }
}
