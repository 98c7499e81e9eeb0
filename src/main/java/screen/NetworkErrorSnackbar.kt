package screen

import au.com.quavovan.R
import au.com.quavovan.model.showSnackbar
import au.com.quavovan.model.strings.StringRepo

class NetworkErrorSnackbar(private val viewModel: ScreenViewModel) : (() -> Any?) {

    // Returns null when there is no bound view or activity to show the snackbar on
    override fun invoke(): Any? {
        return viewModel.binding?.getActivity()?.let { activity ->
            activity.showSnackbar(
                message = StringRepo.get(R.string.update_error_due_to_network),
                duration = -1
            )
            // Yields Unit whenever an activity exists, whatever showSnackbar returns.
            Unit
        }
    }
}
