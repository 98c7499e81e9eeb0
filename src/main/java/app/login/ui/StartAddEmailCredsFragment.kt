/*
 * Opens the flow for adding email credentials to a social-login account. bindViewModel passes
 * socialEmail to the view model as its fallback email and picks the welcome and description texts
 * by socialProvider. Creating the fragment resets the analytics count of upgrade-account events.
 */
package app.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import app.base3.BaseBindingFragment
import app.databinding.TextPairBinding
import app.loginsetup.AddEmailCredsViewModel
import au.com.quavovan.R
import au.com.quavovan.model.analytics.AnalyticsRepo
import au.com.quavovan.model.strings.StringRepo

class StartAddEmailCredsFragment :
    BaseBindingFragment<AddEmailCredsViewModel, AddEmailCredsViewModel.AddEmailCredsView, TextPairBinding>(),
    AddEmailCredsViewModel.AddEmailCredsView {
    /**
     * Both are read only in bindViewModel, so values set after it runs have no effect, and either
     * may be null.
     */
    var socialEmail: String? = null
    var socialProvider: String? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
            DataBindingUtil.inflate<TextPairBinding>(inflater, R.layout.fragment_start_add_email_creds, container, false)

    override fun getViewModelClass() = AddEmailCredsViewModel::class.java

    override fun getViewListener() = this

    override fun bindViewModel(viewModel: ViewModel) {
        val vm = viewModel as AddEmailCredsViewModel
        binding.viewModel = vm

        val fallbackEmail = socialEmail
        vm.fallbackEmail = fallbackEmail
        // A null provider counts as not Facebook. The check is a case-insensitive prefix match, so
        // "Facebook" and "facebook.com" both select the not-supported texts.
        val isFacebook = socialProvider?.startsWith(
                "facebook",
                ignoreCase = true)?:false

        vm.descMessage.apply {
            when {
                isFacebook -> {
                    vm.welcomeMessage.value = StringRepo.get(R.string.facebook_not_supported)
                    value = StringRepo.get(R.string.facebook_not_supported_favourites_saved)
                }
                else -> {
                    vm.welcomeMessage.value = StringRepo.get(R.string.start_add_email_creds_welcome)
                    value = StringRepo.get(R.string.start_add_email_creds_desc)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //reset the counter
        AnalyticsRepo.resetUpgradeAccountEventCount()
    }
}
