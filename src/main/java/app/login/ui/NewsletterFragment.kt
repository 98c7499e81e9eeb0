/*
 * Shows a single newsletter opt-in row bound to NewsletterViewModel. Validation on resume and
 * validity reporting come from BaseViewModelFragment.
 */
package app.login.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import app.databinding.CheckableRowBinding
import app.loginsetup.NewsletterViewModel
import au.com.quavovan.R

open class NewsletterFragment :
    BaseViewModelFragment<NewsletterViewModel, NewsletterViewModel.NewsletterView, CheckableRowBinding>(),
    NewsletterViewModel.NewsletterView {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DataBindingUtil.inflate<CheckableRowBinding>(inflater, R.layout.fragment_newsletter, container, false)

    override fun getViewModelClass() = NewsletterViewModel::class.java

    override fun getViewListener() = this

    override fun bindViewModel(viewModel: ViewModel) {
        val vm = viewModel as NewsletterViewModel

        binding.viewModel = vm
    }

    /**
     * The view model calls this with the current choice, and the root row's isSelected flag is the
     * only place the fragment reflects it.
     */
    override fun setNewsletter(selected: Boolean) {
        binding.mRoot.isSelected = selected
    }
}
