/*
 * Validates a new password and its confirmation, and copies the password into LoginRepo while the
 * form is shown. bindFields wires everything on the view's lifecycle owner: the touched and
 * mismatch flags drive the inverted error-hidden flags, and each password change recomputes
 * passwordMismatch by running validateField on both inputs. On each resume the inputs are cleared,
 * both flags are set to true and validateAll runs before PasswordSetter is attached. On pause the
 * setter is detached and the current password is written once more.
 */
package au.com.quavovan.viewmodel.fragment.login

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import au.com.quavovan.model.NonNullMutableLiveData
import app.loginsetup.AbstractFormViewModel

class SetPasswordFragmentVM : AbstractFormViewModel<SetPasswordFragmentVM.SetPasswordView, SetPasswordFragmentVM>() {
    private val passwordSetter: PasswordSetter = PasswordSetter
    val passwordTouched: NonNullMutableLiveData<Boolean> = NonNullMutableLiveData(false)
    val passwordErrorHidden: NonNullMutableLiveData<Boolean> = NonNullMutableLiveData(false)
    val passwordMismatch: NonNullMutableLiveData<Boolean> = NonNullMutableLiveData(false)
    val confirmErrorHidden: NonNullMutableLiveData<Boolean> = NonNullMutableLiveData(false)
    val passwordInput: NonNullMutableLiveData<String> = NonNullMutableLiveData("")
    val confirmInput: NonNullMutableLiveData<String> = NonNullMutableLiveData("")

    /**
     * Each call builds a new map pairing every input with its flag.
     */
    override fun getFieldValidators(): Map<NonNullMutableLiveData<String>, MutableLiveData<Boolean>> = mapOf(
        passwordInput to passwordTouched,
        confirmInput to passwordMismatch
    )

    override fun bindFields() {
        super.bindFields()
        val vm = this
        binding?.run {
            lifecycleOwner.run {
                // Each error-hidden flag is set to the opposite of its source flag, so a true
                // passwordTouched makes passwordErrorHidden false.
                passwordTouched.observeFutureValues(this) { passwordErrorHidden.value = !it }
                passwordMismatch.observeFutureValues(this) { confirmErrorHidden.value = !it }

                passwordInput.observeFutureValues(this) {
                    // Example: password "abc123" with confirmation "abc123" sets passwordMismatch
                    // false; password "abc12" fails the length rule, so the flag becomes true
                    // whatever the confirmation holds.
                    vm.passwordMismatch.value = !(vm.validateField(vm.passwordInput, vm.passwordInput.value)
                            && vm.validateField(vm.confirmInput, vm.confirmInput.value))
                }

                lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onResume(owner: LifecycleOwner) {
                        // The inputs are cleared and both flags set before validateAll, so every
                        // resume starts validation from empty fields.
                        passwordInput.value = ""
                        confirmInput.value = ""
                        passwordTouched.value = true
                        passwordMismatch.value = true
                        validateAll()
                        // Added again on every resume; onPause removes it, so the same object never
                        // stays registered twice.
                        passwordInput.observeFutureValues(this@run, passwordSetter)
                    }

                    override fun onPause(owner: LifecycleOwner) {
                        passwordInput.removeObserver(passwordSetter)
                        // Writes the value even when no edit arrived since the last resume, so
                        // LoginRepo then holds the empty string set on resume.
                        passwordSetter.invoke(passwordInput.value)
                    }
                })
            }
        }
    }

    // The password needs at least six characters; the confirmation has to match it.
    override fun validateField(inputLiveData: NonNullMutableLiveData<String>, newValue: String): Boolean {
        // Any input other than passwordInput is checked as the confirmation, against the
        // password's current value.
        return if (inputLiveData == passwordInput) newValue.length >= 6
        else newValue == passwordInput.value
    }

    override fun showLoading() {}

    interface SetPasswordView : AbstractFormViewModel.FormView<SetPasswordFragmentVM, SetPasswordView>
}
