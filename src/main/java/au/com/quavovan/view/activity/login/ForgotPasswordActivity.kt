/*
 * Shows a password-reset request screen: it inflates a toolbar and an email field into the base
 * layout, and binds both to ForgotPasswordViewModel. The view model reads any pre-filled address
 * through getEmailText. The email field's send action is handled by ForgotPasswordEmailValidator.
 * Once a reset is sent, a dialog is shown whose OK button goes to ExitDialogOkListener with code
 * 3. close returns the user to LoginActivity.
 */
package au.com.quavovan.view.activity.login

import app.kotlin.logDebug
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import au.com.quavovan.R
import au.com.quavovan.model.onSend
import app.activity.ExitDialogOkListener
import app.databinding.ImageButtonBinding
import app.databinding.LoginFieldBinding
import app.lifecycle.BoundController
import app.login.ForgotPasswordViewModel
import app.login2.BaseBindingActivity
import app.login2.ForgotPasswordEmailValidator
import startup.CrashlyticsLogger

class ForgotPasswordActivity : BaseBindingActivity<ForgotPasswordViewModel, ForgotPasswordViewModel.ForgotPasswordView>(), ForgotPasswordViewModel.ForgotPasswordView {
    override fun getViewModelClass(): Class<ForgotPasswordViewModel> =
        ForgotPasswordViewModel::class.java
    companion object {
        const val DEFAULT_PAGE_INDEX = 0
    }

    override fun isAddEmailCredsActivity(): Boolean = true

    override fun onResetSent() {
        AlertDialog.Builder(this, R.style.ThemeAlertDialog)
            .setCancelable(true)
            .setTitle(getString(R.string.email_sent_title))
            .setMessage(getString(R.string.email_sent_message))
            .setPositiveButton(getString(R.string.dialog_ok), ExitDialogOkListener(this, 3))
            .show()
    }

    /**
     * Returns null when the launching intent carries no "bundle_email" extra.
     */
    override fun getEmailText(): String? = intent.getStringExtra("bundle_email")

    override fun close() {
        CrashlyticsLogger.logDebug("show login, current activity: " + this)
        // Login is started before finish so the user lands there rather than on whatever activity
        // lies beneath.
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun getViewInterface() = this

    override fun bindViewModel(viewModel: ForgotPasswordViewModel) {
        binding.viewModel = viewModel
    }

    override fun getActivity(): ForgotPasswordActivity = this


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both inflated layouts attach to their frames and take this activity as lifecycle owner,
        // so their LiveData bindings update while it is active.
        val toolbarBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(this), R.layout.toolbar_forgot_password, binding.toolbar, true) as ImageButtonBinding
        toolbarBinding.viewModel = viewModel
        toolbarBinding.lifecycleOwner = this

        // The email field's send action is wired to ForgotPasswordEmailValidator through onSend on
        // the inflated field.
        val layoutBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(this), R.layout.layout_forgot_password, binding.rightFrame, true) as LoginFieldBinding
        layoutBinding.viewModel = viewModel
        layoutBinding.lifecycleOwner = this
        (layoutBinding.edtTxtEmail)
            .onSend(ForgotPasswordEmailValidator(this))
    }

}
