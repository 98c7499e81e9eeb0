package com.google.android.gms.internal.measurement

import android.content.Context
import app.auth.AuthError
import app.database.User
import au.com.quavovan.model.login.LoginResultDispatcher
import au.com.quavovan.model.login.RadioAppUser
import auth2.AuthListener
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.facebook.GraphRequest
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentUtility
import com.google.firebase.auth.FirebaseUser
import java.io.File
import java.lang.ref.WeakReference
import org.json.JSONArray
import signin.AuthCallback

/**
 * Open base of the app's settings holders; its companion holds small shared helpers: text
 * formatting, image binding, the current pager fragment and report files.
 */
open class w1_2() : AuthListener {

    /** Settings holders pass their settings up; the base keeps none of them. */
    constructor(vararg settings: Any?) : this()

    /** As a session store it is the empty one: no login handler, nobody signed in. */
    override fun setLoginState(state: LoginResultDispatcher) {}
    override fun login(user: RadioAppUser, callback: AuthCallback) {}
    override fun onAuthError(error: AuthError<*>, message: String) {}
    override fun onLogout() {}
    override fun onUserUpdated(user: User) {}
    override val isSubscribed: Boolean get() = false
    override val isLoggedIn: Boolean get() = false
    override val needsProfileSetup: Boolean get() = false
    override fun completeSignUp(user: User) {}

    /** As the player's skip behaviour it does nothing beyond the skip itself. */
    open fun onSkipForward() {}
    open fun onSkipBackward() {}

    companion object {
        /** The shared instance that the IMA initializer hands out. */
        @JvmField
        val J = w1_2()

        /** The application context stored by the IMA initializer. */
        @JvmField
        var K: WeakReference<Context>? = null

        /**
         * The id of the first sign-in provider linked to [user] ("password", "facebook.com", ...),
         * or null when only Firebase itself is listed.
         */
        @JvmStatic
        fun J(user: FirebaseUser): String? =
            user.providerData.map { it.providerId }.firstOrNull { it != "firebase" }

        /**
         * Fills each %s of [template] with the next of [args]; arguments left over are appended
         * in square brackets.
         */
        @JvmStatic
        fun j0(template: String, vararg args: Any?): String {
            val out = StringBuilder(template.length + 16 * args.size)
            var start = 0
            var i = 0
            while (i < args.size) {
                val at = template.indexOf("%s", start)
                if (at == -1) break
                out.append(template, start, at).append(args[i++])
                start = at + 2
            }
            out.append(template, start, template.length)
            if (i < args.size) {
                out.append(" [").append(args[i++])
                while (i < args.size) out.append(", ").append(args[i++])
                out.append(']')
            }
            return out.toString()
        }

        /** The fragment of the page [pager] shows, as FragmentStateAdapter tags it. */
        @JvmStatic
        fun C(pager: ViewPager2, fragmentManager: FragmentManager): Fragment? =
            fragmentManager.findFragmentByTag("f${pager.currentItem}")

        /**
         * Loads [url] into [view], or [fallbackUrl] when [url] is missing or fails; [circle] crops
         * the image to a circle.
         */
        @JvmStatic
        fun X(view: ImageView, url: String?, fallbackUrl: String?, circle: Boolean) {
            val primary = url?.takeIf { it.isNotEmpty() } ?: fallbackUrl
            var request = Glide.with(view).load(primary)
            if (circle) request = request.circleCrop()
            if (primary != fallbackUrl && !fallbackUrl.isNullOrEmpty()) {
                request = request.error(Glide.with(view).load(fallbackUrl))
            }
            request.into(view)
        }

        /** Loads [url] into [view]. */
        @JvmStatic
        fun Y(view: ImageView, url: String?) = X(view, url, null, false)

        /** Clears [view]'s image and any load into it. */
        @JvmStatic
        fun a0(view: ImageView) {
            Glide.with(view).clear(view)
            view.setImageDrawable(null)
        }

        /** The folder of the SDK's instrument reports, or null when it cannot be made. */
        @JvmStatic
        fun I(): File? = InstrumentUtility.getInstrumentReportDir()

        /** Posts [reports] under [key]; [callback] hears the response. */
        @JvmStatic
        fun W(key: String, reports: JSONArray, callback: GraphRequest.Callback) =
            InstrumentUtility.sendReports(key, reports, callback)

        /** Whether [thread] runs SDK code. */
        @JvmStatic
        fun O(thread: Thread): Boolean = InstrumentUtility.isSDKRelatedThread(thread)

        /** Records [t] for the SDK's exception analysis. */
        @JvmStatic
        fun A(t: Throwable) = ExceptionAnalyzer.execute(t)

        /** Writes [content] to the instrument report file [fileName]. */
        @JvmStatic
        fun f0(fileName: String?, content: String?) = InstrumentUtility.writeFile(fileName, content)
    }
}
