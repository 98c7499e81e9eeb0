package app.login.ui

import android.widget.Toast
import app.base3.BaseBindingFragment

/** Shows [message] as a short toast, replacing the fragment's toast still showing. */
fun BaseBindingFragment<*, *, *>.notifyUserError(message: String) {
    toast?.cancel()
    toast = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).apply { show() }
}
