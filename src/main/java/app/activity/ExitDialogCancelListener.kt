package app.activity

import android.content.DialogInterface

/** Cancel of the exit dialog: closes the dialog and stays. */
class ExitDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
