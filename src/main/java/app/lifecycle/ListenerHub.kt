/*
 * Lifecycle base that forwards onStart and onStop to every listener in the public list, in
 * insertion order.
 */
package app.lifecycle

import androidx.lifecycle.l0_2

open class ListenerHub : l0_2(), LifecycleListener {

    val listeners = ArrayList<LifecycleListener>()

    override fun onStart() {
        listeners.forEach {
            it.onStart()
        }
    }

    override fun onStop() {
        listeners.forEach {
            it.onStop()
        }
    }
}
