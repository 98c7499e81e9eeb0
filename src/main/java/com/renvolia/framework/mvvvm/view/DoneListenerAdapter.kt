/*
 * Adapts a Kotlin lambda to OnDoneListener, running it on every onDone call.
 */
package com.renvolia.framework.mvvvm.view

class DoneListenerAdapter(private val action: () -> Unit) : AIMEditText.OnDoneListener {
    override fun onDone() {
        action.invoke()
    }

}
