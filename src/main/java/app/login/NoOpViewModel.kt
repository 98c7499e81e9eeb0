/*
 * Bound controller with no state or behaviour of its own.
 */
package app.login

import app.lifecycle.BoundController

class NoOpViewModel : BoundController<BoundController.BindingCallback<NoOpViewModel>>()
