/*
 * Gives form fragments whose view model extends AbstractFormViewModel a shared lifecycle. Once the
 * view exists, it copies isSubmitting into the view model's loading state and binds its fields. It
 * revalidates on every resume and forwards each validity result to parentListener, so a containing
 * screen can react.
 */
package app.login.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.base3.BaseBindingFragment
import app.loginsetup.AbstractFormViewModel

abstract class BaseViewModelFragment<VM : AbstractFormViewModel<VI, VM>, VI : AbstractFormViewModel.FormView<VM, VI>, DB : ViewDataBinding> :
    BaseBindingFragment<VM, VI, DB>(), AbstractFormViewModel.FormView<VM, VI> {
    var isSubmitting: Boolean = false
    /**
     * Null until a container assigns it, and validity results reported before then are dropped.
     */
    var parentListener: ParentVisibilityListener? = null
    override val lifecycleOwner: LifecycleOwner
        get() = this

    override fun onResume() {
        super.onResume()
        viewModel.validateAll()
    }

    override fun setFormValid(formValid: Boolean) {
        parentListener?.onChildVisibilityChanged(this, formValid)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loading.value = isSubmitting
        viewModel.bindFields()
    }
}
