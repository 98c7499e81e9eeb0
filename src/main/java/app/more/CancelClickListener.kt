package app.more

import android.content.DialogInterface

/** The Cancel button of the log-out dialog: closes the dialog and leaves the user signed in. */
class CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
