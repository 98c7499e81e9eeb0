/*
 * Base fragment that inflates a data binding through createBinding in onCreateView, then in
 * onViewCreated gives it the view lifecycle, fetches the view model and connects a
 * subclass-supplied listener. The binding and viewModel fields are usable only after those two
 * callbacks have run, in that order.
 */
package app.base3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.BoundController
import app.lifecycle.BoundController.BindingCallback
import au.com.quavovan.view.activity.network.NoNetworkActivity
import app.viewmodel.ViewModelBase

abstract class BaseBindingFragment<VM: BoundController<in VI>, VI: BindingCallback<VM>, DB: ViewDataBinding> : Fragment() {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    var toast: Toast? = null
    lateinit var viewModel: VM

    lateinit var binding: DB

    abstract fun getViewModelClass(): Class<VM>

    abstract fun getViewListener(): VI

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DB

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return binding.root
    }

    /**
     * Overrides must call super, because viewModel is only assigned here.
     */
    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        if (viewModel is ViewModelBase<*>) {
            // The view model wires the listener itself
            (viewModel as ViewModelBase<*>).attachView(getViewListener())
        } else {
            // getViewListener is called twice here, so the listener that is set and the one that
            // is notified match only if a subclass returns the same instance.
            viewModel.view = getViewListener()
            getViewListener().onAttached(viewModel)
        }
    }

    /**
     * requireActivity throws if the fragment is not attached to an activity.
     */
    fun launchNoNetwork(callback: () -> Unit) {
        NoNetworkActivity.startWithCallbackUponNetwork(requireActivity(), callback)
    }

}
