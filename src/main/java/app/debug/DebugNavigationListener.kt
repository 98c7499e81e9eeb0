package app.debug

import android.view.View

/** Toolbar up button of the debug dialog: goes back one child screen. */
class DebugNavigationListener(private val dialog: DebugDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.childFragmentManager.popBackStack()
    }
}
