package app.viewmodelbase

import app.lifecycle.BoundController

/**
 * A screen's view model bound to its view interface [VI]; the attached view is the controller's
 * [binding] (also read as [view]) until the screen stops.
 */
abstract class ViewModelBase<VM, VI : BoundController.BindingCallback<*>> : BoundController<VI>() {

    open fun attach(view: VI) {
        binding = view
    }
}
