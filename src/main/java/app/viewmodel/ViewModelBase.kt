package app.viewmodel

import app.lifecycle.BoundController

/**
 * A view model whose screen attaches itself through [attachView]; subclasses keep it as their
 * [binding] (typed [V]).
 */
abstract class ViewModelBase<V : BoundController.BindingCallback<*>> : BoundController<V>() {

    abstract fun attachView(view: BoundController.BindingCallback<*>)

    /** Drops the bound view, so the view model holds no screen after the screen is destroyed. */
    open fun release() {
        binding = null
    }
}
