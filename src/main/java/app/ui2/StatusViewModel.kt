/*
 * Holds errorMessage and dismissed values, plus a StatusListener kept in the inherited binding
 * slot.
 */
package app.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.x_2
import app.lifecycle.BoundController

class StatusViewModel : BoundController<StatusViewModel.StatusListener>() {
  val errorMessage = x_2<String>()
  @JvmField val dismissed = x_2<Boolean>()

  /** The bound listener; the same reference as [binding]. */
  var listener: StatusListener?
    get() = binding
    set(value) {
      binding = value
    }

  interface StatusListener : BoundController.BindingCallback<StatusViewModel> {
    fun onPositive()
    fun onNegative()
    fun onDismiss()
    override fun bindViewModel(vm: ViewModel)

    /**
     * By default, attaching hands the owning StatusViewModel to bindViewModel.
     */
    override fun onAttached(owner: StatusViewModel) = bindViewModel(owner)
  }
}
