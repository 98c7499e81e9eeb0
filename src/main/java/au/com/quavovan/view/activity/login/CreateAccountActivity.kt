/*
 * Runs a multi-step sign-up flow in a ViewPager2 whose pages are switched only by the view model's
 * screenState, which CreateAccountPageSelector observes. Swiping and tab taps are disabled, so the
 * dot tabs only show progress. Observers and handlers nested in the activity write the view
 * model's buttonLabel, isLoading and title as pages change. The postcode page decides whether the
 * button asks for device location or moves on. Back navigation walks screenState through
 * prevScreenState. Leaving from the first step, or when no previous step exists, opens
 * LoginActivity and finishes this activity.
 */
package au.com.quavovan.view.activity.login

import app.kotlin.logDebug
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.d_2
import androidx.lifecycle.t_2
import androidx.viewpager2.widget.ViewPager2
import au.com.quavovan.R
import au.com.quavovan.model.location.LocationRepo
import au.com.quavovan.model.strings.StringRepo
import app.activity.ExitDialogOkListener
import app.databinding.AbstractImageButtonBinding
import app.databinding.AbstractTabLayoutBinding
import app.intro.login.LoginDialogListener
import app.location.LocationManager
import app.lifecycle.BoundController
import app.login.CreateAccountViewModel
import app.login.SignupStep
import app.login.ui.BaseViewModelFragment
import app.login.ui.ParentVisibilityListener
import app.login.ui.PostcodeFragment
import app.login2.BaseBindingActivity
import app.login2.CreateAccountPageSelector
import app.login2.CreateAccountPagerAdapter
import app.login2.DotIndicatorTabListener
import app.login2.NoTouchListener
import app.loginsetup.AbstractFormViewModel
import app.ui.getRootView2
import com.google.android.gms.internal.measurement.w1_2
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import startup.CrashlyticsLogger

class CreateAccountActivity : BaseBindingActivity<CreateAccountViewModel, CreateAccountViewModel.CreateAccountView>(),
    CreateAccountViewModel.CreateAccountView, ParentVisibilityListener {
    override fun getViewModelClass(): Class<CreateAccountViewModel> =
        CreateAccountViewModel::class.java
    companion object {
        const val DEFAULT_PAGE_INDEX = 0
    }

    override fun isAddEmailCredsActivity(): Boolean = true

    lateinit var viewPager: ViewPager2
    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun <VM : AbstractFormViewModel<VI, VM>, VI : AbstractFormViewModel.FormView<VM, VI>, DB : ViewDataBinding> onChildVisibilityChanged(
        fragment: BaseViewModelFragment<VM, VI, DB>,
        isFragmentVisible: Boolean
    ) {
        // Only the fragment that w1_2.C returns for the pager and fragment manager may drive
        // isLoading; reports from other pages are ignored.
        if (fragment == w1_2.C(viewPager, supportFragmentManager)) {
            viewModel.isLoading.value = isFragmentVisible
        }
    }

    class ActivateScreenObserver(val activity: CreateAccountActivity): d_2 {
        /**
         * Sets up the button label and title for the activation step and sets isLoading to true.
         */
        override fun c(t: t_2) {
            activity.viewModel.buttonLabel.value = StringRepo.get(
                R.string.login_btn_text)
            activity.viewModel.isLoading.value = true
            activity.viewModel.title.value = StringRepo.get(
                R.string.activate_your_account)
        }
    }

    class PostcodeObserver(
        val activity: CreateAccountActivity,
        val postcodeFragment: PostcodeFragment
    ): d_2 {
        override fun c(t: t_2) {
            // Routes each postcodeLengthData value to PostcodeValueHandler, using the postcode
            // fragment as the lifecycle owner.
            postcodeFragment.postcodeLengthData.initWithCurrentAndObserve(postcodeFragment,
                PostcodeValueHandler(activity, postcodeFragment)
            )
        }

        class PostcodeValueHandler(
            val activity: CreateAccountActivity,
            val postcodeFragment: PostcodeFragment
        ): (Int?) -> Unit {
            /**
             * A value of 0 switches the button to the use-location label and sets isLoading to
             * true. Any other value, null included, shows the next label and revalidates the
             * postcode form. For example, 4 leads to validateAll, and null does too.
             */
            override fun invoke(p1: Int?) {
                if(p1 == 0) {
                    activity.viewModel.buttonLabel.value =
                        StringRepo.get(R.string.sign_up_use_location)
                    activity.viewModel.isLoading.value = true
                } else {
                    activity.viewModel.buttonLabel.value = StringRepo.get(
                        R.string.sign_up_next
                    )
                    postcodeFragment.viewModel.validateAll()
                }
            }
        }
    }

    override fun getViewInterface() = this

    override fun bindViewModel(viewModel: CreateAccountViewModel) {
        binding.viewModel = viewModel
    }

    override fun getActivity(): CreateAccountActivity = this

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the toolbar straight into binding.toolbar. Setting lifecycleOwner lets its
        // view-model bindings react to LiveData changes.
        val toolbarBinding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(
                this),
            R.layout.toolbar_create_account,
            binding.toolbar,
            true
        ) as AbstractImageButtonBinding
        toolbarBinding.viewModel = viewModel
        toolbarBinding.lifecycleOwner = this
        val tabIndicatorBinding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(
                this),
            R.layout.tab_indicators_create_account,
            binding.leftFrame,
            true
        ) as AbstractTabLayoutBinding
        val tabLayout = tabIndicatorBinding.lytTabIndicators
        tabLayout.addOnTabSelectedListener(DotIndicatorTabListener(tabLayout, this))
        viewPager = ViewPager2(this)
        (binding.rightFrame.layoutParams as ConstraintLayout.LayoutParams).let {
            with(resources.getDimensionPixelSize(R.dimen.padding_side_create_account)) {
                it.marginStart = this
                it.marginEnd = this
            }
        }
        // Keeps one page on each side of the current one alive.
        viewPager.offscreenPageLimit = 1
        binding.rightFrame.addView(viewPager)
        viewPager.adapter = CreateAccountPagerAdapter(this)

        // The empty strategy leaves the tabs without text or icons. attach creates one tab per
        // adapter page and keeps the selection in step with the pager.
        tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager,
            TabLayoutMediator.TabConfigurationStrategy { _, _ -> }
        )
        tabLayoutMediator.attach()

        // Pages change only through screenState, never by swiping.
        viewPager.setUserInputEnabled(false)
        // Tabs only show progress, so taps on them are swallowed
        val tabStrip = tabLayout.getChildAt(0) as LinearLayout
        (0 until tabStrip.childCount).forEach {
            // A missing tab child makes this throw rather than leave a tab tappable.
            tabStrip.getChildAt(it)?.setOnTouchListener(
                NoTouchListener()
            )?: throw IndexOutOfBoundsException()
        }

        viewModel.screenState.initWithCurrentAndObserve(this,
            CreateAccountPageSelector(this)
        )

        // A missing extras bundle or missing "screen" key both resolve to "activateAccount". Any
        // other string leaves screenState at the view model's own value.
        val screenToStartAt = intent.extras?.getString("screen", "activateAccount")
        if((screenToStartAt ?: "activateAccount") == "activateAccount") {
            viewModel.screenState.value = SignupStep.ACTIVATE_ACCOUNT
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unhooks the mediator from the tab layout and pager it was attached to in onCreate.
        tabLayoutMediator.detach()
    }

    override fun showEmailExists() {
        // Cancel only dismisses the dialog. OK hands off to ExitDialogOkListener with code 2.
        AlertDialog.Builder(this, R.style.ThemeAlertDialog)
            .setCancelable(true)
            .setTitle(getString(R.string.error_account_exist_title))
            .setMessage(getString(R.string.error_account_exist))
            .setNegativeButton(getString(R.string.dialog_cancel), null)
            .setPositiveButton(getString(R.string.dialog_ok), ExitDialogOkListener(this, 2))
            .show()
    }

    override fun showError(message: String?) {
        AlertDialog.Builder(this, R.style.ThemeAlertDialog)
            .setCancelable(true)
            .setMessage(message)
            .setPositiveButton(getString(R.string.dialog_ok), LoginDialogListener(this, 1))
            .show()
    }

    /**
     * Despite its name, this opens LoginActivity and finishes this activity, so the sign-up screen
     * is removed from the back stack.
     */
    override fun showActivationScreen() {
        CrashlyticsLogger.logDebug("show login, current activity: " + this)
        startActivity(
            Intent(this, LoginActivity::class.java)
        )
        finish()
    }

    override fun showLoading() {
        showToast("Setting up your account")
    }

    /**
     * Returns -1 in three cases: there is no such fragment, the fragment is not a
     * PostcodeFragment, or its postcodeLengthData value is null.
     */
    override fun getSelectedLocation(): Int =
        w1_2.C(viewPager, supportFragmentManager)?.let {
            if(it is PostcodeFragment)
                it.postcodeLengthData.value
            else null
        }?: -1

    override fun showLocationRequired() {
        (w1_2.C(viewPager, supportFragmentManager) as PostcodeFragment).let {
            LocationManager.addListener(it.locationListener)
            LocationRepo.requestCurrentLocation(it.requireActivity())
        }
        viewModel.buttonLabel.value =
            StringRepo.get(R.string.sign_up_next)
        viewModel.isLoading.value = false
    }

    /**
     * super is never called, so the system back action never runs here. Each press either steps
     * back one screen or leaves for login.
     */
    public override fun onBackPressed() {
        if(viewModel.screenState.value == SignupStep.ACTIVATE_ACCOUNT) {
            showActivationScreen()
            return
        }
        // A null prevScreenState means there is no earlier step, so the flow exits to login.
        viewModel.screenState.value.prevScreenState?.let {
            viewModel.screenState.setValue(it)
        }?:let {
            showActivationScreen()
            return
        }
    }

    override fun onVerificationEmailSendFailure() {
        // A duration of -1 is Snackbar.LENGTH_SHORT.
        Snackbar.make(getRootView2(), "Verification email couldn't be sent", -1).show()
    }
}
