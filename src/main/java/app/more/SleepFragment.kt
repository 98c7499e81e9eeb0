/*
 * Shows the sleep timer screen. onCreateView inflates the layout, gets a fragment-scoped
 * SleepTimerController, and binds both it and SleepRepo into the layout. It then sets the
 * container's toolbar title when a ChildContainerFragment grandparent exists.
 */
package app.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.databinding.SleepTimerBinding
import app.lifecycle.BoundController
import app.elderix.SleepTimerController
import au.com.quavovan.R
import au.com.quavovan.model.sleep.SleepRepo
import app.kotlin.Logger2

class SleepFragment : Fragment(), BoundController.BindingCallback<SleepTimerController> {

    //region Fields
    private lateinit var binding: SleepTimerBinding
    //endregion

    //region App lifecycle
    override fun bindViewModel(vm: ViewModel) {
        // The cast throws if vm is not a SleepTimerController, and binding must be inflated before
        // this call.
        binding.viewModel = vm as SleepTimerController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger2.log(this, "onCreateView()")
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_more_sleep, container, false)
        val viewModel = ViewModelProvider(this)[SleepTimerController::class.java]
        viewModel.binding = this
        bindViewModel(viewModel)
        // Uses the fragment itself as lifecycle owner, so layout updates follow the fragment's
        // lifecycle rather than its view's.
        binding.lifecycleOwner = this

        this.parentFragment?.parentFragment.let {
            if (it is ChildContainerFragment) {
                it.setToolbarTitle(getString(R.string.more_sleep))
            }
        }

        // Binds the SleepRepo object itself, so the layout reads its values directly.
        binding.sleepRepo = SleepRepo
        return binding.root
    }
    //endregion

}
