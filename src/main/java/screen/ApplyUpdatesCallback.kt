package screen

import au.com.quavovan.view.activity.network.NoNetworkActivity

/**
 * Run by LoginRepo.applyUserUpdates when there is no network: opens the no-network screen, which
 * commits the profile changes again once the network is back.
 */
class ApplyUpdatesCallback(private val viewModel: ScreenViewModel) : () -> Unit {
    override fun invoke() {
        val activity = viewModel.binding?.getActivity() as? androidx.fragment.app.FragmentActivity ?: return
        NoNetworkActivity.startWithCallbackUponNetwork(activity) {
            au.com.quavovan.model.login.LoginRepo.applyUserUpdates(this)
        }
    }
}
