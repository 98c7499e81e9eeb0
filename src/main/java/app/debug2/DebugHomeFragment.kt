/*
 * Shows the debug home screen. It binds a fragment-scoped PlayerViewModel, backed by DebugManager,
 * to the layout, and forwards view model updates to the parent fragment as a refresh.
 */
package app.debug2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import au.com.quavovan.R
import binding.StateBinding
import debug.DebugManager
import player2.PlayerViewModel
import android.preference.PreferenceManager
import app.debug.TitledScreen

internal class DebugHomeFragment : Fragment(), PlayerViewModel.Callback, TitledScreen {

    private lateinit var binding: StateBinding

    override fun onUpdate()
    {
        parentFragment?.let {
            // The update is dropped unless the parent implements DebugRefreshable.
            if (it is DebugRefreshable) it.refresh2()
        }
    }

    override fun getTitle(): String
    {
        // Empty when DebugManager has no context.
        return DebugManager.context?.getString(R.string.debug_dialog_home_title) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_debug_home, container, false)

        val vm = ViewModelProvider(this).get(PlayerViewModel::class.java)

        vm.binding = this
        vm.player = DebugManager
        val context = DebugManager.context
        // playingState is the inverse of the "is_aim_tester" preference. With no context it
        // becomes true.
        vm.playingState.value = !(if (context != null) PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
            "is_aim_tester",
            false
        ) else false)
        (vm.binding as PlayerViewModel.Callback?)?.onAttached(vm)
        // Lets LiveData in the view model update the bound layout.
        binding.setLifecycleOwner(this)
        return binding.root
    }

    override fun onAttached(vm: PlayerViewModel)
    {
        binding.setState(vm)
    }
}
