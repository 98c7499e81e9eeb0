/*
 * Starts the login flow from IntroActivity and routes the user to the next screen. run stops the
 * shimmer and then routes the user. An already logged-in social user goes to
 * AddEmailCredsToSocialActivity. Otherwise run hands an IntroLoginCallback to LoginRepo, and the
 * callback chooses the next screen. For Facebook providers it first reads the stored user through
 * FavouritesListener and copies the favourites into prefs before opening the email screen.
 */
package app.intro.login

import android.content.Intent
import au.com.quavovan.model.login.FirebaseRealtimeDatabaseFactory
import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.login.LoginSignupCallback
import au.com.quavovan.model.login.RadioAppUser
import au.com.quavovan.model.settings.SettingsRepo
import au.com.quavovan.view.activity.home.HomeActivity
import au.com.quavovan.view.activity.intro.IntroActivity
import au.com.quavovan.view.activity.login.AddEmailCredsToSocialActivity
import au.com.quavovan.view.activity.login.CreateAccountActivity
import app.database.User
import app.database.ValueListener
import startup.CrashlyticsLogger
import startup.StartupManager
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson

class StartLoginJob(private val activity: IntroActivity) {

    fun run() {
        try {
            // Stop the running shimmer animation, if any
            activity.binding.shimmerLayout.stopShimmer()
        } finally {
            // Because this is in finally, routing runs even if stopping the shimmer throws, and
            // that exception still propagates afterwards.
            CrashlyticsLogger.d("Authentication.startLoginProcess called in IntroActivity")

            if (SettingsRepo.getLoggedInSocialUser() != null) {
                AddEmailCredsToSocialActivity.Launcher.start(activity, "", null)
            } else {
                LoginRepo.startLoginProcess(
                    IntroLoginCallback(
                        activity
                    )
                )
            }
        }
    }

    class IntroLoginCallback(private val activity: IntroActivity) :
        LoginSignupCallback {
        override fun onEmailVerificationPending() {
            val intent = Intent(activity, CreateAccountActivity::class.java)
            activity.startActivity(intent)
            // Finishing IntroActivity keeps Back from returning to the intro screen.
            activity.finish()
        }

        override fun onStartConversionProcess(email: String?, provider: String?) {
            // Case-insensitive prefix match, so "Facebook" and "facebook.com" both count, and a
            // null provider yields false.
            val isFacebookUser = provider?.startsWith("facebook", ignoreCase = true) == true
            if (isFacebookUser) {
                // If currentUser or the c0() result is null, the chain stops and no screen is
                // opened.
                FirebaseAuth.getInstance().currentUser
                    ?.c0()
                    ?.also { userId ->
                        val userRef = FirebaseRealtimeDatabaseFactory.getDatabase()

                        val favouritesListener = FavouritesListener(
                            activity,
                            email,
                            provider
                        )
                        userRef.readUser(userId, favouritesListener)
                    }
            } else {
                AddEmailCredsToSocialActivity.Launcher.start(activity, email ?: "", provider)
            }
        }

        override fun onLoginComplete() {
            CrashlyticsLogger.d("onLoginComplete")
            HomeActivity.Launcher.launchFrom(activity)
        }

        class FavouritesListener(
            private val activity: IntroActivity,
            private val email: String?,
            private val provider: String?
        ) :
            ValueListener {
            /**
             * Cancellation only logs, so the user stays on IntroActivity.
             */
            override fun onCancelled() {
                CrashlyticsLogger.d("Cancelled")
            }

            /**
             * Favourites are saved only when the stored user is a RadioAppUser with a non-empty
             * list, but the email screen opens in every case, including null data.
             */
            override fun onDataChange(data: User?) {
                CrashlyticsLogger.d(data.toString())
                (data as? RadioAppUser)?.also { radioUser ->
                    if (!radioUser.favouriteStationIds.isNullOrEmpty()) {
                        // Stored as a JSON array string under "favourites". Nothing is written if
                        // StartupManager.current or its prefs are null.
                        val favouritesJson = Gson()
                            .toJson(radioUser.favouriteStationIds)
                        StartupManager.current
                            ?.prefs
                            ?.edit()
                            ?.putString(
                                "favourites",
                                favouritesJson
                            )?.apply()
                    }
                }
                AddEmailCredsToSocialActivity.Launcher.start(
                    activity,
                    email ?: "",
                    provider
                )
            }

        }
    }
}
