/*
 * Shows the More screen's buttons and handles each button's click. Most clicks look two levels up
 * the fragment tree for a ChildContainerFragment and act through it: they set its title and
 * subtitle, then either push a BrowserFragment subclass or jump to another page with its
 * navigator, and finally turn on its back button. onStop turns the back button off again. Other
 * clicks start EditProfileActivity, show a logout dialog, open a rating URL, or build a feedback
 * email with device details. bindViewModel needs the binding that onCreateView creates first.
 */
package app.more

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.browser.BrowserFragment
import app.databinding.SettingsButtonsBinding
import app.kotlin.Logger2
import app.navigation.FragmentNavigation
import app.connectivity.NetworkType
import app.elderix.SleepViewPresenter
import au.com.quavovan.R
import au.com.quavovan.model.api.Api
import au.com.quavovan.model.strings.StringRepo
import au.com.quavovan.view.activity.more.EditProfileActivity
import net.ixrino.NetworkUtils
import java.util.Locale

/**
 * Implements SleepViewPresenter.SleepListener, so the on...Click methods and bindViewModel below
 * are that listener's overrides.
 */
class MoreFragment : Fragment(), SleepViewPresenter.SleepListener {

    companion object {
        const val TAB_MORE = 0
    }

    //region Fields
    private lateinit var binding: SettingsButtonsBinding
    //endregion

    // region Override methods
    override fun onMoreWaysClick() {
        // Only a grandparent that is a ChildContainerFragment is acted on; any other ancestor, or
        // none, makes the click do nothing. Title and subtitle are stored on the container first
        // so showPage receives the same values.
        this.parentFragment?.parentFragment.let {
            if (it is ChildContainerFragment) {
                it.title = it.getString(R.string.more_ways)
                it.subtitle = Api.moreWays
                val fragment: BrowserFragment = MoreWaysFragment()
                fragment.showPage(it.title, it.subtitle)
                FragmentNavigation.push(it.navigator, fragment)
                // The back button is shown only after the push, and this fragment's onStop hides
                // it again.
                it.viewModel.showBackButton.value = true
            }
        }
    }

    /**
     * Starts a separate activity, so the container's back button is left unchanged.
     */
    override fun onEditProfileClick() {
        val intent = Intent(requireContext(), EditProfileActivity::class.java)
        requireActivity().startActivity(intent)
    }

    override fun onPageTwoClick() {
        this.parentFragment?.parentFragment.let {
            if (it is ChildContainerFragment) {
                // Moves the container's navigator to page 2 with the flag true, then shows the
                // back button; no title or fragment is set on this path.
                it.navigator.goTo(2, true)
                it.viewModel.showBackButton.value = true
            }
        }
    }

    /**
     * Same as onPageTwoClick, but the target page is 3.
     */
    override fun onPageThreeClick() {
        this.parentFragment?.parentFragment.let {
            if (it is ChildContainerFragment) {
                it.navigator.goTo(3, true)
                it.viewModel.showBackButton.value = true
            }
        }
    }

    /**
     * Asks for confirmation in a cancelable dialog, with text taken from StringRepo. Cancel goes
     * to CancelClickListener and OK goes to LogoutClickListener, so logout happens only in that
     * listener.
     */
    override fun onLogoutClick() {
        val builder = AlertDialog.Builder(requireContext(), R.style.ThemeAlertDialog)
        builder.setTitle(StringRepo.get(R.string.logout_title))
                .setMessage(StringRepo.get(R.string.logout_msg))
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel, CancelClickListener())
                .setPositiveButton(android.R.string.ok, LogoutClickListener())
                .create()
                .show()
    }

    /**
     * Same flow as onMoreWaysClick, using the terms title and Api.termsUrl.
     */
    override fun onTermsClick() {
        this.parentFragment?.parentFragment.let {
            if (it is ChildContainerFragment) {
                it.title = it.getString(R.string.more_terms)
                it.subtitle = Api.termsUrl
                val fragment: BrowserFragment = TermsFragment()
                fragment.showPage(it.title, it.subtitle)
                FragmentNavigation.push(it.navigator, fragment)
                it.viewModel.showBackButton.value = true
            }
        }
    }

    /**
     * Same flow as onMoreWaysClick, using the FAQ title and Api.FAQ.
     */
    override fun onFaqClick() {
        this.parentFragment?.parentFragment.let {
            if (it is ChildContainerFragment) {
                it.title = it.getString(R.string.more_faq)
                it.subtitle = Api.FAQ
                val fragment: BrowserFragment = FaqFragment()
                fragment.showPage(it.title, it.subtitle)
                FragmentNavigation.push(it.navigator, fragment)
                it.viewModel.showBackButton.value = true
            }
        }
    }

    /**
     * Same flow as onMoreWaysClick, using the privacy title and Api.privacyPolicyUrl.
     */
    override fun onPrivacyClick() {
        this.parentFragment?.parentFragment.let {
            if (it is ChildContainerFragment) {
                it.title = it.getString(R.string.more_privacy)
                it.subtitle = Api.privacyPolicyUrl
                val fragment: BrowserFragment = PrivacyFragment()
                fragment.showPage(it.title, it.subtitle)
                FragmentNavigation.push(it.navigator, fragment)
                it.viewModel.showBackButton.value = true
            }
        }
    }

    override fun onRateClick() {
        try {
            // The view URL is Api.rateUrl with the package name appended.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Api.rateUrl + activity?.packageName)))
        } catch (e: android.content.ActivityNotFoundException) {
            // When no app can handle the view intent, a long toast is shown instead of the
            // exception escaping.
            Toast.makeText(activity?.applicationContext, R.string.more_rate_error, Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Builds an ACTION_SEND email whose body lists the app version, build number, OS, API level,
     * device and network type, then lets the user pick an app through a chooser.
     */
    override fun onFeedbackClick() {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.more_feedback_subject))
        emailIntent.type = "message/rfc822"  // any application that can support this mime type will show up in the list

        val devicee = StringBuilder()
        devicee.append("App Version: ").append(getString(R.string.app_name)).append(" ").append("2.7.237.431").append("\n")
        devicee.append("Build number: ").append("431").append("\n")
        devicee.append("OS Version: ")
        val os = Build.VERSION.RELEASE
        // The regex keeps only the first major.minor pair, so 8.1.0 becomes 8.1. A release with no
        // dot, such as 11, does not match and stays 11.
        val versionName = os.replace("(\\d+[.]\\d+)(.*)".toRegex(), "$1") // convert 5.0.2 => 5.0 or 4.1.1 => 4.1
        // Parsing to Double lets the when below compare versions numerically, so 11 becomes 11.0.
        val sdkver: Double = versionName.toDouble()

        // Branches are checked top to bottom and the first match wins. For example, 8.1 fails the
        // < 7.0 and < 8.0 checks, matches < 9.0, and gives Oreo, while 11.0 reaches the >= 10.0
        // branch and gives Android 11.
        val osName = when {
            sdkver < 7.0 -> "Marshmallow"
            sdkver < 8.0 -> "Nougat"
            sdkver < 9.0 -> "Oreo"
            sdkver < 10.0 -> "Pie"

            sdkver >= 10.0 -> "Android " + sdkver.toInt()

            else -> "Unsupported"
        }
        // sdkver prints as a Double, so a release of 11 appears as v11.0, next to the integer
        // SDK_INT.
        devicee.append("$osName v$sdkver, API Level: ${Build.VERSION.SDK_INT}").append("\n")
        devicee.append("Device: ")
        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        // When the model equals the manufacturer (ignoring case), the name is written once;
        // otherwise the manufacturer is put before the model.
        val device = if (model.equals(manufacturer, ignoreCase = true)) model else "$manufacturer $model"
        devicee.append(device).append("\n")
        devicee.append("Network Type: ")
        // Checks run in the order Wi-Fi, Ethernet, cellular, so the first connection reported
        // wins. A null context makes every check compare null with true, which gives UNKNOWN.
        val networktype = when {
            context?.let { NetworkUtils.isWifiConnected(it) } == true -> NetworkType.WIFI
            context?.let { NetworkUtils.isEthernetConnected(it) } == true -> NetworkType.ETHERNET
            context?.let { NetworkUtils.isCellularConnected(it) } == true -> NetworkType.CELLULAR
            else -> NetworkType.UNKNOWN
        }
        // Lowercasing with Locale.ROOT keeps the text independent of the device locale.
        devicee.append(networktype.toString().lowercase(Locale.ROOT)).append("\n\n")

        emailIntent.putExtra(
                Intent.EXTRA_TEXT, devicee.toString()
        )
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
        try {
            // The chooser lists apps that handle message/rfc822 sends; if no activity is found, a
            // short toast is shown instead.
            startActivity(Intent.createChooser(emailIntent, activity?.resources?.getString(R.string.more_feedback_title)))
        } catch (e: android.content.ActivityNotFoundException) {
            Toast.makeText(activity?.baseContext, R.string.more_no_email_app_text, Toast.LENGTH_SHORT).show()

        }

    }
    //endRegion

    override fun bindViewModel(vm: ViewModel) {
        // The cast throws ClassCastException if vm is not a SleepViewPresenter, and binding must
        // already be inflated.
        binding.viewModel = vm as SleepViewPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger2.log(this, "onCreateView()")
        // Inflates without attaching to container, because the fragment manager attaches the
        // returned root view.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_more, container, false)
        // The provider is scoped to this fragment, so the same SleepViewPresenter is returned
        // across configuration changes.
        val viewModel = ViewModelProvider(this)[SleepViewPresenter::class.java]
        viewModel.binding = this
        bindViewModel(viewModel)
        // Ties LiveData updates in the layout to the view's lifecycle rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        // Sets the toolbar title only when the grandparent is a ChildContainerFragment.
        this.parentFragment?.parentFragment.let {
            if (it is ChildContainerFragment) {
                it.setToolbarTitle(getString(R.string.tab_more))
            }
        }

        return binding.root
    }

    /**
     * Resets the back button set by the navigation clicks whenever this fragment stops.
     */
    override fun onStop() {
        super.onStop()
        this.parentFragment?.parentFragment.let {
            if (it is ChildContainerFragment) {
                it.viewModel.showBackButton.value = false
            }
        }
    }
}
