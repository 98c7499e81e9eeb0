/*
 * Shows the startup splash screen with a shimmer while a StartupPresenter runs startup, then sends
 * the user to the next screen as the presenter calls back. A logged-in user goes to linking an
 * email, to HomeActivity, or to account creation, depending on LoginRepo's state; a guest goes to
 * login or welcome; a failure shows a retry dialog. Each route starts the next activity and
 * finishes this one, except the email-linking route, which does not call finish here. The
 * presenter also reads the app version and the destroyed state back through this view.
 */
package au.com.quavovan.view.activity.intro

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import startup.CrashlyticsLogger
import startup.StartupManager
import au.com.quavovan.R
import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.view.activity.home.HomeActivity
import au.com.quavovan.view.activity.login.AddEmailCredsToSocialActivity
import au.com.quavovan.view.activity.login.CreateAccountActivity
import au.com.quavovan.view.activity.login.LoginActivity
import au.com.quavovan.view.activity.login.WelcomeActivity
import com.google.android.gms.internal.measurement.w1_2
import com.google.firebase.auth.FirebaseAuth
import app.core2.Core
import app.databinding.SplashBinding as ActivityIntroBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import player.Player
import app.startup.StartupPresenter
import app.base.NoCoreCheckActivity as BaseAppActivity

class IntroActivity : BaseAppActivity(), StartupPresenter.StartupView {

    lateinit var binding: ActivityIntroBinding
    private lateinit var viewModel: StartupPresenter

    override fun onUnverifiedUser() {
        startActivity(Intent(this, CreateAccountActivity::class.java))
        finish()
    }

    override fun onLoggedIn() {
        // An unverified Facebook user is sent to add email credentials, with an empty string when
        // there is no current user email.
        if (LoginRepo.isUserUnverifiedFacebookUser()) {
            val userText = FirebaseAuth.getInstance().currentUser?.email ?: ""
            val userData = FirebaseAuth.getInstance().currentUser?.let { w1_2.J(it) }

            AddEmailCredsToSocialActivity.Launcher.start(this, userText, userData)
        } else {
            // The first callback opens HomeActivity. The second posts onUnverifiedUser to the main
            // dispatcher, so the activity is started on the main thread whichever thread runs the
            // callback.
            LoginRepo.doAsPerUserStatus(
                {
                    HomeActivity.Launcher.launchFrom(this)
                },
                {
                    CoroutineScope(Dispatchers.Main).launch {
                        onUnverifiedUser()
                    }
                }
            )
        }
    }

    override fun onGuestLogin() {
        if (LoginRepo.isLoggedIn() || LoginRepo.isSocialLoggedIn()) {
            CrashlyticsLogger.log("show login, current activity: $this")
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, WelcomeActivity::class.java))
            finish()
        }
    }

    override fun onStartupError() {
        // The dialog cannot be cancelled, so OK is the only way out: it retries startup, and the
        // finally block dismisses the dialog even if performStartup throws.
        AlertDialog.Builder(this, R.style.ThemeAlertDialog)
            .setTitle(R.string.startup_error_dialog_title)
            .setMessage(R.string.startup_error_dialog_message)
            .setCancelable(false)
            .setPositiveButton(
                android.R.string.ok
            ) { dialog: DialogInterface, which: Int ->
                try {
                    viewModel.performStartup()
                } finally {
                    dialog.dismiss()
                }
            }
            .create().show()
    }

    override val version: String
        get() {
            // Builds "versionName versionCode", for example "2.1 45". From API 28 it uses
            // longVersionCode, with the deprecated int versionCode below that.
            return packageManager.getPackageInfo(packageName, 0).let { info ->
                "${info?.versionName} ${
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        info?.longVersionCode
                    } else {
                        @Suppress("DEPRECATION")
                        info?.versionCode
                    }
                }"
            }
        }

    override fun bindViewModel(vm: StartupPresenter) {
        binding.viewModel = vm
    }
    override val activity: IntroActivity
        get() = this

    override fun isDestroyed(): Boolean {
        // Reports destroyed while the activity is still finishing, not only once the lifecycle has
        // reached DESTROYED.
        return isFinishing || lifecycle.currentState == Lifecycle.State.DESTROYED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_intro)
        viewModel = ViewModelProvider(this).get(StartupPresenter::class.java)
        // The view is set before performStartup so the presenter's routing callbacks can reach
        // this activity. StartupManager.current must already be set, or the !! throws.
        viewModel.apply {
            view = this@IntroActivity
            initialise(
                StartupManager.current!!
                , Core
                , Player
            )
            performStartup()
            view?.bindViewModel(this)
            pendingRoute = view?.version ?: ""
        }
        binding.lifecycleOwner = this
        binding.shimmerLayout.visibility = View.VISIBLE
        binding.shimmerLayout.startShimmer()

        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Pads only for the system-bar bottom inset, without the keyboard inset that HomeActivity
        // adds.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            v.setPaddingRelative(
                v.paddingStart,
                v.paddingTop,
                v.paddingEnd,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
            insets
        }
    }

    companion object {
        val defaultValue: Int = 0
    }
}
