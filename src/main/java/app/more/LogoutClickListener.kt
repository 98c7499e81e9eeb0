/*
 * Dialog button handler that dismisses the dialog and then logs the user out through LoginRepo.
 */
package app.more

import android.content.DialogInterface
import au.com.quavovan.model.login.LoginRepo

class LogoutClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        LoginRepo.logout()
    }
}
