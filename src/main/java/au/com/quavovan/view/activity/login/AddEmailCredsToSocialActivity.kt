/*
 * Runs a four-step flow that adds email and password sign-in to an account opened through a social
 * provider, hosting one fragment per step in a single container. The view model's screenState
 * emits a Step, and each emission shows that step's fragment. Callbacks from the view model either
 * open dialogs or leave for another screen by clearing the task. The Step enum holds the current
 * fragment instances for every activity instance, so onCreate must reset or re-point them before
 * super.onCreate restores any saved fragments.
 */
package au.com.quavovan.view.activity.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import au.com.quavovan.R
import app.databinding.TextBindingImpl as BottomLayoutSocialConversionBinding
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.strings.StringRepo
import au.com.quavovan.view.activity.home.HomeActivity
import base.BaseAddEmailCredsInjectActivity
import startup.CrashlyticsLogger
import app.loginsetup.AbstractFormViewModel
import app.login.LinkSocialAccountViewModel
import app.login.ui.ActivateAccountFragment
import app.login.ui.BaseViewModelFragment
import app.login.ui.EmailPasswordFragment
import app.login.ui.ParentVisibilityListener
import app.login.ui.SetPasswordFragment as PasswordFragment
import app.login.ui.StartAddEmailCredsFragment
import app.kotlin.i_2
import app.login2.AddEmailCredsStepListener

class AddEmailCredsToSocialActivity : BaseAddEmailCredsInjectActivity(), LinkSocialAccountViewModel.View2,
    ParentVisibilityListener {

    // One fragment per step, hosted in the step container
    val stepFragments = i_2.o(Step.values().size, R.id.stepFragmentContainer, this) {
        // The index is an ordinal of Step, so the declaration order of Step fixes each fragment's
        // slot, and each read returns whatever instance is stored in that entry at that moment.
        Step.values()[it].fragment
    }

    override fun <VM : AbstractFormViewModel<VI, VM>, VI : AbstractFormViewModel.FormView<VM, VI>, DB : ViewDataBinding> onChildVisibilityChanged(
        fragment: BaseViewModelFragment<VM, VI, DB>,
        visible: Boolean
    ) {
        // Only validity reports from the fragment matched here enable the button (isLoading, as the
        // layout reads it); reports from any other step fragment are ignored.
        if (fragment == this.stepFragments.value.currentFragment())
            ((viewModel as LinkSocialAccountViewModel).isLoading).value = visible
    }

    /**
     * Unlike the other exits, this one does not finish the activity, so the login screen opens on
     * top of it.
     */
    override fun showNewAccountPrompt() {
        showDialog(R.string.new_social_signup_attempt_title, R.string.new_social_signup_attempt_msg) {
            LoginActivity.Launcher.launch(this)
        }
    }

    override fun showLoading() {
        // CLEAR_TASK together with NEW_TASK removes this activity and everything under it, so Back
        // cannot return to the flow once it is complete.
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    override fun navigateBack() {
        // Only logged through CrashlyticsLogger.d; the message includes this activity's toString.
        CrashlyticsLogger.d("show login, current activity: $this")
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * A step's fragment is the one of the screen shown last: each new screen makes its own (onCreate),
     * a recreated one takes those restored for it, and that instance is reused every time its step
     * is shown there.
     */
    enum class Step(val newFragment: () -> Fragment) {
        WELCOME(::StartAddEmailCredsFragment),
        SET_EMAIL(::SetEmailFragment),
        SET_PASSWORD(::SetPasswordFragment),
        ACTIVATE_ACCOUNT(::ActivateAccountFragment);

        /**
         * An enum entry exists once per process, so this field outlives the activity that set it
         * until onCreate replaces it.
         */
        var fragment: Fragment = newFragment()
    }

    /**
     * Matching in onFragmentAttached compares exact classes, so this subclass gives SET_EMAIL a
     * class of its own.
     */
    class SetEmailFragment : EmailPasswordFragment()

    class SetPasswordFragment : PasswordFragment()

    /**
     * The cast throws if the base supplies a view model of any other class; getViewModelClass
     * names LinkSocialAccountViewModel.
     */
    override fun bindViewModel(vm: ViewModel) {
        val socialVm = vm as LinkSocialAccountViewModel
        binding.viewModel = socialVm
        /**
         * Every emitted step shows that step's fragment in the step container, set up by
         * AddEmailCredsStepListener (the welcome page's email and provider, the password step's
         * parent listener).
         */
        val stepListener = AddEmailCredsStepListener(this)
        socialVm.screenState.initWithCurrentAndObserve(this) { step ->
            stepListener(step)
        }
    }

    val emailListener = object : SocialEmailListener {
        // Email edits and confirmation need no handling here.
        override fun onEmailUpdated(email: NonNullMutableLiveData<String>) {}

        override fun onAccountExists() {
            // Resets isSubmitting before the dialog appears, so the submitting state does not stay
            // set behind it.
            viewModel.isSubmitting.value = false
            showDialog(R.string.email_already_in_use_title, R.string.email_already_in_use_msg) {}
        }

        // The method argument is ignored, so this case shows the same dialog as onAccountExists.
        override fun onEmailInUse(method: String) {
            viewModel.isSubmitting.value = false
            showDialog(R.string.email_already_in_use_title, R.string.email_already_in_use_msg) {}
        }

        override fun onRequestStarted() {
            viewModel.isSubmitting.value = true
        }

        override fun onLoadingChanged(loading: Boolean) {
            viewModel.isSubmitting.value = loading
        }

        // Reports that this listener does not belong to the sign-up flow.
        override fun isSignUpFlow(): Boolean = false

        override fun onEmailConfirmed() {}
    }


    companion object Launcher {
        fun start(activity: Activity, email: String, providerId: String?) {

            Intent(activity, AddEmailCredsToSocialActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // An empty email is never stored, so reading the "email" extra later returns null
                // rather than "".
                if (email.isNotEmpty()) {
                    putExtra("email", email)
                }
                // Both null and "" leave out "socialMethod"; onCreate then reads null for the
                // provider and skips the terms section.
                if (!providerId.isNullOrEmpty()) {
                    putExtra("socialMethod", providerId)
                }
            }.also {
                activity.startActivity(it)
                activity.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On a fresh start each step gets a new fragment, so instances left from an earlier
        // activity are not reused; on restore, the attach callback replaces them instead.
        if (savedInstanceState == null) Step.values().forEach { it.fragment = it.newFragment() }
        // Registered before super.onCreate so that fragments restored during super.onCreate are
        // caught. The true flag also reports nested child fragments, but only a fragment whose
        // class exactly equals a step's current class replaces it.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                Step.values().find { it.fragment.javaClass == f.javaClass }?.fragment = f
            }
        }, true)
        super.onCreate(savedInstanceState)
        (binding.formContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            resources.getDimensionPixelSize(R.dimen.padding_side_create_account).let {
                marginEnd = it
                marginStart = it
            }
        }

        viewModel.provider = intent.getStringExtra("socialMethod")

        intent.getStringExtra("socialMethod")?.takeIf {
            // Case-insensitive prefix test: "Facebook.com" skips the inflation, while "google.com"
            // inflates the terms layout into bottomContainer.
            !it.startsWith("facebook", true)
        }?.let {
            // facebook doesn't show the social conversion section
            val conversionTerms: BottomLayoutSocialConversionBinding =
                DataBindingUtil.inflate(
                    LayoutInflater.from(this),
                    R.layout.bottom_layout_social_conversion,
                    binding.bottomContainer,
                    true
                )
            conversionTerms.viewModel = viewModel
            conversionTerms.lifecycleOwner = this
            conversionTerms.termsText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun showDialog(
        @StringRes title: Int, @StringRes message: Int, onOk: () -> Unit
    ) {
        // Because the dialog cannot be cancelled, Back or an outside tap does nothing, and OK is
        // the only way out; onOk runs after OK is pressed.
        AlertDialog.Builder(this, R.style.ThemeAlertDialog)
            .setTitle(StringRepo.get(title))
            .setMessage(StringRepo.get(message))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
            .create()
            .show()
    }

    /**
     * A null message falls back to the generic error string, and pressing OK returns the flow to
     * WELCOME.
     */
    override fun showError(message: String?) {
        AlertDialog.Builder(this, R.style.ThemeAlertDialog)
            .setMessage(message ?: StringRepo.get(R.string.generic_error_msg))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                viewModel.screenState.value = Step.WELCOME
            }
            .create()
            .show()
    }

    /**
     * After a timeout, pressing OK also sends the flow back to WELCOME.
     */
    override fun showPrompt() =
        showDialog(R.string.timeout_title, R.string.timeout_msg) {
            viewModel.screenState.value = Step.WELCOME
        }

    /**
     * These three overrides give the base activity its lifecycle owner, its view callback target
     * and the view model class it should create.
     */
    override fun getLifecycleOwner(): LifecycleOwner = this
    override fun getViewInterface() = this
    override fun getViewModelClass() = LinkSocialAccountViewModel::class.java
}
