/*
 * Reads the email held by the forgot-password view model. When that email is null or fails
 * isValidEmail, it shows a cancellable alert asking for a valid email, whose OK button only
 * dismisses it. A valid email produces no visible effect here.
 */
package app.login2

import android.app.AlertDialog
import app.login.ForgotPasswordViewModel
import app.validation.isValidEmail as isEmail
import au.com.quavovan.R
import au.com.quavovan.view.activity.login.ForgotPasswordActivity

class ForgotPasswordEmailValidator(
  private val activity: ForgotPasswordActivity
) : Function0<Unit> {

  override fun invoke() {
    val email = (activity.viewModel as ForgotPasswordViewModel).email.value
    if (!(email != null && email.isEmail())) {
      AlertDialog.Builder(activity, R.style.ThemeAlertDialog)
          .setCancelable(true)
          .setMessage(activity.getString(R.string.enter_valid_email))
          .setPositiveButton(
              activity.getString(R.string.dialog_ok),
              null
          )
          .show()
    }
  }
}
