/*
 * Shows the password-setting form and binds SetPasswordFragmentVM to its layout. The form
 * lifecycle comes from BaseViewModelFragment, which binds fields after the view is created,
 * revalidates on each resume and passes every validity result to parentListener.
 */
package app.login.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import app.databinding.SetPasswordBindingBase
import au.com.quavovan.R
import au.com.quavovan.viewmodel.fragment.login.SetPasswordFragmentVM

open class SetPasswordFragment : BaseViewModelFragment<SetPasswordFragmentVM, SetPasswordFragmentVM.SetPasswordView, SetPasswordBindingBase>(), SetPasswordFragmentVM.SetPasswordView {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
            DataBindingUtil.inflate<SetPasswordBindingBase>(inflater, R.layout.fragment_set_password, container, false)

    override fun getViewModelClass() = SetPasswordFragmentVM::class.java

    /**
     * Passing this makes the fragment the SetPasswordView that its view model reports to.
     */
    override fun getViewListener() = this

    override fun bindViewModel(viewModel: ViewModel) {
        val vm = viewModel as SetPasswordFragmentVM
        binding.viewModel = vm
    }
}
