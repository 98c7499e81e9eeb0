/*
 * Holds the year-of-birth answer as text, seeded from LoginRepo.user.yearOfBirth, with an error
 * flag registered with the base form logic. bindFields keeps a separate valid flag opposite to
 * that error flag. showLoading starts copying each entered value back into LoginRepo.user.
 */
package app.loginsetup

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.login.LoginRepo
import app.login.ui.YearOfBirthFragment as SetBirthYearFragment

class YearOfBirthViewModel : AbstractFormViewModel<YearOfBirthViewModel.YearOfBirthView, YearOfBirthViewModel>() {
    @JvmField val yearOfBirth = NonNullMutableLiveData(LoginRepo.user.yearOfBirth ?: "")
    /**
     * Computed at construction from the seeded value, so yearOfBirth must be declared above it.
     */
    @JvmField val valid = NonNullMutableLiveData(validateField(yearOfBirth, yearOfBirth.value))
    val showError = NonNullMutableLiveData(!valid.value)

    override fun getFieldValidators() = mapOf<NonNullMutableLiveData<String>, LiveData<Boolean>>(
        yearOfBirth to showError
    )

    override fun bindFields() {
        super.bindFields()
        binding?.lifecycleOwner?.let {
            showError.observeFutureValues(it) { showError ->
                valid.value = !showError
            }
        }
    }

    override fun showLoading() {
        yearOfBirth.initWithCurrentAndObserve(binding as SetBirthYearFragment, Observer {
            LoginRepo.user.yearOfBirth = it
        })
    }

    /**
     * Only blankness is checked, so "1990" passes and "  " fails after trimming.
     */
    override fun validateField(inputLiveData: NonNullMutableLiveData<String>, newValue: String): Boolean {
        return newValue.trim().isNotEmpty()
    }

    interface YearOfBirthView : FormView<YearOfBirthViewModel, YearOfBirthView> {
        fun setYearOfBirth(value: String)
    }
}
