package app.activity

import android.app.Activity
import android.content.DialogInterface
import com.renvolia.framework.lifecycle.AppLifecycleManager

/**
 * OK of a closing dialog: finishes [activity]. [action] 0 is the exit confirmed on the root screen,
 * which is handled as a back-press exit of the app.
 */
class ExitDialogOkListener(private val activity: Activity, private val action: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        if (action == 0) {
            AppLifecycleManager.appState.backPressExit = true
        }
        activity.finish()
    }
}
