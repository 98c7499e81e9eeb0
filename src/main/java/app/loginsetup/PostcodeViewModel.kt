/*
 * Holds the postcode answer with error, valid and canContinue flags. bindFields mirrors showError
 * into valid and recomputes canContinue from loading and postcodeLength. showLoading starts
 * writing each postcode to LoginRepo.user and into LocationRepo's location info.
 */
package app.loginsetup

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.location.LocationRepo
import au.com.quavovan.model.login.LoginRepo
import app.login.ui.PostcodeFragment as SetPostcodeFragment

class PostcodeViewModel : AbstractFormViewModel<PostcodeViewModel.PostcodeView, PostcodeViewModel>() {
    val postcode = NonNullMutableLiveData(LoginRepo.user.postcode ?: "")
    // 1 when a postcode has been entered, otherwise 0
    val postcodeLength = NonNullMutableLiveData(if (postcode.value.isEmpty()) 0 else 1)
    val showError = NonNullMutableLiveData(!validateField(postcode, postcode.value))
    val valid = NonNullMutableLiveData(!showError.value)
    /**
     * True while loading or when postcodeLength is 1; with an empty stored postcode and loading
     * false, it starts false.
     */
    val canContinue = NonNullMutableLiveData(loading.value || postcodeLength.value == 1)

    override fun getFieldValidators() = mapOf<NonNullMutableLiveData<String>, LiveData<Boolean>>(
        postcode to showError
    )

    override fun bindFields() {
        super.bindFields()
        binding?.lifecycleOwner?.let {
            showError.observeFutureValues(it) { showError ->
                valid.value = !showError
            }
            postcodeLength.initWithCurrentAndObserve(it, Observer { length ->
                canContinue.value = loading.value || length == 1
            })
        }
    }

    override fun showLoading() {
        postcode.initWithCurrentAndObserve(binding as SetPostcodeFragment, Observer {
            LoginRepo.user.postcode = it
            // Builds a new pair that keeps the current first component and puts the new postcode
            // second.
            LocationRepo.locationInfoLiveData.value = LocationRepo.locationInfoLiveData.value.first to it
        })
    }

    // A postcode is exactly four characters that parse as a number
    override fun validateField(inputLiveData: NonNullMutableLiveData<String>, newValue: String): Boolean {
        // Example: "3000" passes, "300" and "30a0" fail, and "-123" passes because it is four
        // characters and parses as an Int.
        return newValue.length == 4 && (newValue.toIntOrNull() != null)
    }

    interface PostcodeView : FormView<PostcodeViewModel, PostcodeView>
}
