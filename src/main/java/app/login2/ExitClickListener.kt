package app.login2

import android.content.DialogInterface
import androidx.fragment.app.Fragment

/**
 * Exit button of a blocking dialog: closes the dialog and the app's task. [action] is unused.
 */
class ExitClickListener(private val fragment: Fragment, private val action: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        fragment.activity?.finishAffinity()
    }
}
