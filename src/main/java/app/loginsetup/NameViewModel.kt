/*
 * Holds the first and last name answers, seeded from LoginRepo.user, each with an error flag and a
 * valid flag that are kept opposite. Both error flags are registered with the base form logic
 * through getFieldValidators, and bindFields mirrors later error changes into the matching valid
 * flag. showLoading starts writing each name back to LoginRepo.user.
 */
package app.loginsetup

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.login.LoginRepo
import app.login.ui.SetNameFragment

class NameViewModel : AbstractFormViewModel<NameViewModel.NameView, NameViewModel>() {
    @JvmField val firstName = NonNullMutableLiveData(LoginRepo.user.firstName ?: "")
    /**
     * Declaration order matters: at construction each valid flag reads its name field, and each
     * error flag reads its valid flag.
     */
    @JvmField val firstNameValid = NonNullMutableLiveData(validateField(firstName, firstName.value))
    val firstNameError = NonNullMutableLiveData(!firstNameValid.value)
    @JvmField val lastName = NonNullMutableLiveData(LoginRepo.user.lastName ?: "")
    @JvmField val lastNameValid = NonNullMutableLiveData(validateField(lastName, lastName.value))
    val lastNameError = NonNullMutableLiveData(!lastNameValid.value)

    override fun getFieldValidators() = mapOf<NonNullMutableLiveData<String>, LiveData<Boolean>>(
        firstName to firstNameError,
        lastName to lastNameError
    )

    override fun bindFields() {
        super.bindFields()
        binding?.lifecycleOwner?.let {
            firstNameError.observeFutureValues(it) { showError ->
                firstNameValid.value = !showError
            }
            lastNameError.observeFutureValues(it) { showError ->
                lastNameValid.value = !showError
            }
        }
    }

    override fun showLoading() {
        val fragment = binding as SetNameFragment
        firstName.initWithCurrentAndObserve(fragment, Observer {
            LoginRepo.user.firstName = it
        })
        lastName.initWithCurrentAndObserve(fragment, Observer {
            LoginRepo.user.lastName = it
        })
    }

    /**
     * Both names share this rule: " Ann " passes after trimming, while "" or "   " fail.
     */
    override fun validateField(inputLiveData: NonNullMutableLiveData<String>, newValue: String): Boolean {
        return newValue.trim().isNotEmpty()
    }

    interface NameView : FormView<NameViewModel, NameView>
}
