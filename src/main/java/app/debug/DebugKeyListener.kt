package app.debug

import android.content.DialogInterface
import android.view.KeyEvent

/** Back key in the debug dialog: goes back one child screen while there is one, else lets the dialog close. */
class DebugKeyListener(private val dialog: DebugDialogFragment) : DialogInterface.OnKeyListener {
    override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) return false
        val fm = dialog.childFragmentManager
        if (fm.backStackEntryCount == 0) return false
        fm.popBackStack()
        return true
    }
}
