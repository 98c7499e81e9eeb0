package app.viewmodel

import app.lifecycle.BoundController

/** A view model that takes any bound view; subclasses keep it as their binding in [attachView]. */
abstract class ViewModelBase : BoundController<BoundController.BindingCallback<*>>() {

    abstract fun attachView(view: BoundController.BindingCallback<*>)
}
