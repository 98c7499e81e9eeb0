/*
 * Lets a container learn whether a child form fragment is currently valid, whatever its view model
 * and binding types are.
 */
package app.login.ui

import androidx.databinding.ViewDataBinding
import app.loginsetup.AbstractFormViewModel

interface ParentVisibilityListener {
    fun <VM: AbstractFormViewModel<VI, VM>, VI: AbstractFormViewModel.FormView<VM, VI>, DB: ViewDataBinding> onChildVisibilityChanged(child: BaseViewModelFragment<VM, VI, DB>, valid: Boolean)
}
