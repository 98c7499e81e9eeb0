/*
 * Non-cancellable offline dialog with settings and exit buttons that closes itself and tells its
 * callback once connectivity returns. It listens to NetworkMonitor from dialog creation until
 * dismissal, and it also checks isConnected directly on every resume.
 */
package net.ixrino

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.n_2
import app.connectivity.ConnectivityListener
import app.connectivity.NetworkType
import app.core2.ConnectionRetryListener
import app.intro.login.SettingsClickListener
import app.login2.ExitClickListener
import au.com.quavovan.R

class ConnectivityDialogFragment(callback: ConnectionRetryListener) : n_2(), ConnectivityListener {

    interface Callback {
        fun onReconnect()
    }

    /**
     * Filled from string resources in onCreateDialog; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var title: String
    lateinit var message: String
    lateinit var settingsBtnText: String
    lateinit var exitBtnText: String

    private val callback: Callback = callback

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        NetworkMonitor.addListener(this)

        title = context?.getString(R.string.connectivity_dialog_title_text) ?: ""
        message = context?.getString(R.string.connectivity_dialog_error_text) ?: ""
        settingsBtnText = context?.getString(R.string.connectivity_dialog_settings_button_text) ?: ""
        exitBtnText = context?.getString(R.string.connectivity_dialog_exit_button_text) ?: ""

        return AlertDialog.Builder(context, R.style.Theme_ConnectivityDialog)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(settingsBtnText, SettingsClickListener(this, 3))
                .setNegativeButton(exitBtnText, ExitClickListener(this, 2))
                .create()
    }

    /**
     * The fragment flag blocks back-press and outside-touch dismissal. The dialog call is
     * null-safe and acts only if a dialog already exists.
     */
    init {
        isCancelable = false
        dialog?.setCancelable(false)
    }

    override fun onResume() {
        super.onResume()

        // On each resume, an already-connected device dismisses the dialog and reports
        // reconnection without waiting for a NetworkMonitor event.
        activity?.let { context ->
            if (context.isConnected()) {

                if (activity != null) {
                    @Suppress("DEPRECATION") val managerParams = fragmentManager

                    // Calling dismiss() after the manager has saved state throws, so dismissal is
                    // skipped then, yet the callback still fires.
                    if (managerParams == null || !managerParams.isStateSaved) {
                        dismiss()
                    }
                }

                callback.onReconnect()
            }
        }
    }

    /**
     * Runs on the main thread, from NetworkMonitor's available handler.
     */
    override fun onConnected(networkType: NetworkType) {
        if (activity != null) {
            @Suppress("DEPRECATION") val managerParams = fragmentManager

            if (managerParams == null || !managerParams.isStateSaved) {
                dismiss()
            }
        }

        callback.onReconnect()
    }

    override fun onDisconnected() {}

    override fun onDismiss(dialog: DialogInterface) {
        // Pairs with addListener in onCreateDialog. Because duplicates are ignored there,
        // re-creating the dialog never double-registers.
        NetworkMonitor.removeListener(this)
        super.onDismiss(dialog)
    }

    companion object {
        const val STYLE_DEFAULT = 0
    }

}
