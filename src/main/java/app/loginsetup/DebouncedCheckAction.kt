/*
 * Logs a debug marker and then runs the email-id check for the given view model. This class adds
 * no delay of its own.
 */
package app.loginsetup

import au.com.quavovan.viewmodel.fragment.login.EmailPasswordFragmentVM
import startup.CrashlyticsLogger

class DebouncedCheckAction(private val viewModel: EmailPasswordFragmentVM) : () -> Unit {
    override fun invoke() {
        CrashlyticsLogger.assumeDebug("launch in debounceAndCheckExistingAccount")
        EmailPasswordFragmentVM.checkEmailId(viewModel)
    }
}
