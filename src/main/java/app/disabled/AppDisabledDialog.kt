package app.disabled

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Tells the user the app is disabled; it cannot be cancelled and OK closes the app.
 */
class AppDisabledDialog(message: String? = null) : DialogFragment() {

    init {
        // Kept in the arguments, which the system gives back when it recreates the dialog.
        arguments = Bundle().apply { putString("message", message) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(arguments?.getString("message"))
            .setPositiveButton(android.R.string.ok) { _, _ -> requireActivity().finishAffinity() }
            .create()
    }
}
