/*
 * Hosts the email and password entry that two different activities use. bindViewModel attaches
 * EmailPasswordFragmentVM to the layout, hands its email field to the host activity's
 * LoginNavigator, and checks the email when the keyboard's send action fires. The navigator is
 * looked up on every access from whichever host activity is attached. The view model is released
 * when the fragment is destroyed.
 */
package app.login.ui

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.activity.BaseActivity
import app.base3.BaseBindingFragment
import app.databinding.EmailPasswordBindingBase
import app.lifecycle.BoundController
import app.validation.isValidEmail
import au.com.quavovan.R
import au.com.quavovan.model.onSend
import au.com.quavovan.view.activity.login.AddEmailCredsToSocialActivity
import au.com.quavovan.view.activity.login.LoginActivity
import au.com.quavovan.viewmodel.fragment.login.EmailPasswordFragmentVM

open class EmailPasswordFragment :
    BaseBindingFragment<EmailPasswordFragmentVM, EmailPasswordFragmentVM.EmailPasswordView, EmailPasswordBindingBase>(),
    EmailPasswordFragmentVM.EmailPasswordView {
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): EmailPasswordBindingBase =
        DataBindingUtil.inflate(inflater, R.layout.fragment_email_password, container, false)

    override fun getViewModelClass(): Class<EmailPasswordFragmentVM> =
        EmailPasswordFragmentVM::class.java

    override fun getViewListener(): EmailPasswordFragmentVM.EmailPasswordView = this

    override val networkChecker: BaseActivity
        get() = requireActivity() as BaseActivity

    /**
     * Resolved on every read from the host activity: LoginActivity supplies its callbacks and
     * AddEmailCredsToSocialActivity its emailListener. Any other host throws, so the fragment can
     * only be attached to one of those two.
     */
    override val progressBar: LoginNavigator
        get() {
        val activity = requireActivity()
        return when {
            activity is LoginActivity -> activity.callbacks
            activity is AddEmailCredsToSocialActivity -> activity.emailListener
            else -> throw Exception("Invalid usage of EmailPasswordFragment")
        }
    }

    public override fun bindViewModel(viewModel: ViewModel) {
        val vm = viewModel as EmailPasswordFragmentVM

        binding.viewModel = vm
        progressBar.bindEmailField(vm.emailInput)

        // An invalid email shows a cancellable dialog. A valid one moves focus to the password
        // field only while emailAvailable is true, and otherwise nothing happens.
        binding.edtTxtEmail.onSend {
            val valid = vm.emailInput.value.isValidEmail()
            if (!valid) {
                AlertDialog.Builder(requireContext(), R.style.ThemeAlertDialog)
                    .setCancelable(true)
                    .setMessage(getString(R.string.enter_valid_email))
                    .setPositiveButton(getString(R.string.dialog_ok), null)
                    .show()
            } else if(vm.emailAvailable.value) {
                binding.passwordInput.requestFocus()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.release()
    }
}
