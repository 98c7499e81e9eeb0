/*
 * Fragment that inflates a text-input layout, gets a PlayerPresenter scoped to itself, registers
 * itself as the presenter's view and binds the presenter as the text state. The presenter reports
 * back through showError, which shows a short toast, and through close, which asks a Refreshable
 * parent fragment to refresh. The title text is read through DebugManager's context.
 */
package app.login3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.debug.TitledScreen
import app.player.PlayerPresenter
import app.player.PlayerPresenter.PlayerView
import au.com.quavovan.R
import binding.TextInputBinding
import debug.DebugManager

class LoginDialogFragment : Fragment(), PlayerView, TitledScreen {
    lateinit var binding: TextInputBinding

    override fun onAttached(vm: PlayerPresenter) {
        binding.setTextState(vm)
    }

    override fun showError() {
        Toast.makeText(requireContext(), R.string.debug_login_incorrect_password, Toast.LENGTH_SHORT).show()
    }

    override fun close() {
        val parent = parentFragment
        // Does nothing when there is no parent fragment or when the parent is not Refreshable.
        if (parent is Refreshable) parent.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_dialog_login,
                container,
                false
        )

        val viewModel = ViewModelProvider(this).get(PlayerPresenter::class.java)
        viewModel.view = this
        // observeForever is tied to no lifecycle, so the router receives title changes whatever
        // state this fragment is in.
        viewModel.title.observeForever(viewModel.router)
        // This has to come after the inflate above, because onAttached writes into binding.
        viewModel.view?.onAttached(viewModel)
        binding.lifecycleOwner = this

        return binding.root
    }

    /**
     * Returns an empty string when DebugManager has no context.
     */
    override fun getTitle(): String =
        DebugManager.context?.getString(R.string.debug_dialog_login_title) ?: ""
}
