/*
 * Shows a static account-activation screen: it inflates its layout through data binding and pairs
 * it with NoOpViewModel, while bindViewModel leaves the binding's variables unset, so the layout
 * receives no view model data.
 */
package app.login.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import app.base3.BaseBindingFragment
import app.databinding.ActivationBaseBinding
import app.lifecycle.BoundController
import app.login.NoOpViewModel
import au.com.quavovan.R

class ActivateAccountFragment :
    BaseBindingFragment<NoOpViewModel, BoundController.BindingCallback<NoOpViewModel>, ActivationBaseBinding>(),
    BoundController.BindingCallback<NoOpViewModel> {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DataBindingUtil.inflate<ActivationBaseBinding>(
            inflater,
            R.layout.fragment_activate_account,
            container,
            false
        )

    override fun getViewModelClass() = NoOpViewModel::class.java

    /**
     * The fragment itself serves as the binding callback that it hands to the base class.
     */
    override fun getViewListener() = this

    override fun bindViewModel(viewModel: ViewModel) {
    }
}
