/*
 * Declares what a login host gives its fragments: email binding, loading, errors, button state,
 * validation and next or back navigation.
 */
package app.login.ui

import au.com.quavovan.model.NonNullMutableLiveData

interface LoginNavigator {
    fun bindEmailField(mutableLiveData: NonNullMutableLiveData<String>)
    fun showLoading()
    fun showError(message: String)
    fun setButtonEnabled(enabled: Boolean)
    fun isInputValid(): Boolean
    fun navigateNext()
    fun navigateBack()
}
