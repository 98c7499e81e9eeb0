package app.intro.login

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.Fragment

/**
 * Settings button of the connectivity dialog: opens the device's wireless settings. [requestCode]
 * is passed to the settings screen.
 */
class SettingsClickListener(private val fragment: Fragment, private val requestCode: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(Intent(Settings.ACTION_WIRELESS_SETTINGS), requestCode)
    }
}
