package app.intro.login

import android.app.Activity
import android.content.DialogInterface

/**
 * OK button of a sign-up/login error dialog: closes the dialog and leaves [activity] on its form
 * so the user can correct the input and retry. [action] tells which dialog it belongs to.
 */
class LoginDialogListener(private val activity: Activity, private val action: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
