/*
 * Shows the name entry form with its layout bound to NameViewModel. Loading state, revalidation on
 * resume and validity reporting to a parent all come from BaseViewModelFragment.
 */
package app.login.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import app.databinding.NameFormBinding
import app.loginsetup.NameViewModel
import au.com.quavovan.R

open class SetNameFragment : BaseViewModelFragment<NameViewModel, NameViewModel.NameView, NameFormBinding>(), NameViewModel.NameView {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
            DataBindingUtil.inflate<NameFormBinding>(inflater, R.layout.fragment_set_name, container, false)

    override fun getViewModelClass() = NameViewModel::class.java

    override fun getViewListener() = this

    /**
     * The cast relies on the base class passing in the view model created from getViewModelClass.
     */
    override fun bindViewModel(viewModel: ViewModel) {
        val vm = viewModel as NameViewModel
        binding.viewModel = vm
    }
}
