/*
 * Holds the newsletter opt-in as a Boolean, seeded true only when LoginRepo.user.newsletter is
 * exactly true, so null reads as false. It has no text fields, so the validator map is empty and
 * validateField accepts everything. bindFields pushes the value to the view's setNewsletter, and
 * showLoading starts writing it back to LoginRepo.user.
 */
package app.loginsetup

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.login.LoginRepo
import app.login.ui.NewsletterFragment

class NewsletterViewModel : AbstractFormViewModel<NewsletterViewModel.NewsletterView, NewsletterViewModel>() {
    @JvmField val newsletter = NonNullMutableLiveData(LoginRepo.user.newsletter == true)
    override fun getFieldValidators() = emptyMap<NonNullMutableLiveData<String>, LiveData<Boolean>>()

    override fun bindFields() {
        super.bindFields()
        newsletter.initWithCurrentAndObserve(binding as NewsletterFragment, Observer {
            binding?.setNewsletter(it)
        })
    }

    override fun showLoading() {
        newsletter.initWithCurrentAndObserve(binding as NewsletterFragment, Observer {
            LoginRepo.user.newsletter = it
        })
    }

    override fun validateField(inputLiveData: NonNullMutableLiveData<String>, newValue: String): Boolean {
        return true
    }

    interface NewsletterView : FormView<NewsletterViewModel, NewsletterView> {
        fun setNewsletter(value: Boolean)
    }
}
