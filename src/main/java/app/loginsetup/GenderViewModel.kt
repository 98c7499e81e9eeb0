/*
 * Holds the gender answer, seeded from LoginRepo.user.gender, and tracks whether it is non-blank.
 * showError is registered as the field's error LiveData with the base form logic, and bindFields
 * mirrors its later changes into valid. showLoading starts copying each new gender value back into
 * LoginRepo.user.
 */
package app.loginsetup

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.login.LoginRepo
import app.login.ui.GenderFragment as SetGenderFragment

class GenderViewModel : AbstractFormViewModel<GenderViewModel.GenderView, GenderViewModel>() {
    @JvmField val gender = NonNullMutableLiveData(LoginRepo.user.gender ?: "")
    /**
     * Relies on gender being initialised first; an empty or all-space value such as "  " starts
     * invalid, so showError starts true.
     */
    @JvmField val valid = NonNullMutableLiveData(validateField(gender, gender.value))
    val showError = NonNullMutableLiveData(!valid.value)

    override fun getFieldValidators() = mapOf<NonNullMutableLiveData<String>, LiveData<Boolean>>(
        gender to showError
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
        gender.initWithCurrentAndObserve(binding as SetGenderFragment, Observer {
            LoginRepo.user.gender = it
        })
    }

    override fun validateField(inputLiveData: NonNullMutableLiveData<String>, newValue: String): Boolean {
        return newValue.trim().isNotEmpty()
    }

    interface GenderView : FormView<GenderViewModel, GenderView> {
        fun setGender(value: String)
    }
}
