package app.viewmodelbase

import app.lifecycle.BoundController

/**
 * A screen's view model bound to its view interface [VI]; [view] is the attached view, also kept
 * as the controller's binding until the screen stops.
 */
abstract class ViewModelBase<VM, VI : BoundController.BindingCallback<*>> : BoundController<VI>() {

    var view: VI? = null

    open fun attach(view: VI) {
        this.view = view
        binding = view
    }
}
