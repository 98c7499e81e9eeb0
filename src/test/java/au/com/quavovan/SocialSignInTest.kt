/*
 * Covers listeners who signed up with Google or Facebook and must add an email password.
 * socialAccount signs in with the provider credential, sets the account's email and writes
 * users/<uid>. The tests then sign out and go from the login screen to
 * AddEmailCredsToSocialActivity. signInWithGoogle answers the app's request to Google's sign-in
 * activity with a built account and waits for the password step. The Google tests check the
 * signed-in user, Done's enabling on matching passwords, the linked password provider, reaching
 * Home and recreation. Facebook listeners must see the not-supported text, from login and at
 * start.
 */
package au.com.quavovan

import android.Manifest
import android.app.Activity
import android.content.Intent
import au.com.quavovan.model.login.RadioAppUser
import au.com.quavovan.view.activity.login.AddEmailCredsToSocialActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import au.com.quavovan.view.activity.home.HomeActivity
import com.google.firebase.auth.AccountStore
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Base64

@RunWith(AppRunner::class)
class SocialSignInTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    /**
     * Activities left open by one test are ended after it, so the next test starts with none.
     */
    @After fun end() = AppHost.endActivities()

    /** A Google id token (unsigned JWT) naming the account [sub] with [email], as Google's servers issue it. */
    private fun idToken(sub: String, email: String): String {
        // Each JWT part is base64url without padding, encoded on its own and joined with dots; the
        // third part is only the bytes of "sig".
        val enc = Base64.getUrlEncoder().withoutPadding()
        return listOf("""{"alg":"RS256"}""", """{"sub":"$sub","email":"$email"}""", "sig")
            .joinToString(".") { enc.encodeToString(it.toByteArray()) }
    }

    /**
     * A listener who signed up with [credential]'s provider earlier, still signed in: the account under [email] (a Facebook
     * credential here names none) and its record (users/<uid>).
     */
    private fun socialAccount(email: String, credential: com.google.firebase.auth.AuthCredential) {
        // The task's result is read at once, without waiting on it.
        val uid = FirebaseAuth.getInstance().signInWithCredential(credential).result.user!!.uid
        // The account is looked up by uid, given the email and written back, so lookups by that
        // email find it.
        AccountStore.update(AccountStore.byUid(uid)!!.apply { this.email = email })
        // The record carries the same uid and email as the account.
        FirebaseDatabase.getInstance().reference.child("users").child(uid)
            .setValue(RadioAppUser(firstName = "Gail", postcode = "6000", yearOfBirth = "1990").apply { this.uid = uid; this.email = email })
    }

    /** From the welcome screen, types [email] on the sign-in screen and taps the button to the add-email-credentials screen. */
    private fun socialUserAtLogin(email: String): AddEmailCredsToSocialActivity {
        val login = AppHost.loginWithEmail(email)
        AppHost.click(login, login.getString(R.string.sign_up_next))
        return AppHost.next(login, 1500) as AddEmailCredsToSocialActivity
    }

    /**
     * A Google listener taps through the add-email-credentials welcome page; the app starts Google's sign-in intent and the test
     * answers it as the library's sign-in activity does (the result intent with the signed-in account).
     */
    private fun signInWithGoogle(email: String, sub: String): AddEmailCredsToSocialActivity {
        val token = idToken(sub, email)
        socialAccount(email, GoogleAuthProvider.getCredential(token, null))
        FirebaseAuth.getInstance().signOut()
        val creds = socialUserAtLogin(email)
        AppHost.click(creds, creds.getString(R.string.get_started_btn_text))
        // Polls for up to 2000 for a started-for-result activity; peek leaves it queued for the
        // next line to take.
        AppHost.runUntil(2000) { shadowOf(creds).peekNextStartedActivityForResult() != null }
        val request = shadowOf(creds).nextStartedActivityForResult
        assertEquals(SignInHubActivity::class.java.name, request.intent.component?.className)
        // The account uses sub as its id, the same token the credential was built from, and an
        // expiry far in the future.
        val account = GoogleSignInAccount.zaa(sub, token, email, "Gail", "Gail", null, null, Long.MAX_VALUE / 1000, sub, emptySet<Scope>())
        // The result's extras "googleSignInAccount" and "googleSignInStatus" are where the answer
        // is read from.
        shadowOf(creds).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
        // This only waits, for up to 3000; callers assert the step themselves.
        AppHost.runUntil(3000) { creds.viewModel.screenState.value == AddEmailCredsToSocialActivity.Step.SET_PASSWORD }
        return creds
    }

    @Test
    fun googleSignInSignsInToFirebaseAndAsksForAPassword() {
        val creds = signInWithGoogle("gail@example.com", "g-1001")
        assertEquals(AddEmailCredsToSocialActivity.Step.SET_PASSWORD, creds.viewModel.screenState.value)
        assertEquals("gail@example.com", FirebaseAuth.getInstance().currentUser?.email)
    }

    @Test
    fun addingEmailCredentialsRefusesAMismatchThenLinksThePasswordAndGoesHome() {
        val creds = signInWithGoogle("gus@example.com", "g-1002")
        AppHost.runUntil(1000) { false }
        // Destructuring takes the first two edit texts in view order: password, then confirmation.
        val (password, confirm) = AppHost.edits(creds.window.decorView)
        val done = AppHost.viewWithText(creds, creds.getString(R.string.add_email_creds_done))
        password.setText("secret123")
        // The two values differ only in their last character, so Done must stay disabled.
        confirm.setText("secret124")
        AppHost.runUntil(500) { false }
        assertFalse(done.isEnabled)
        confirm.setText("secret123")
        AppHost.runUntil(500) { false }
        assertTrue(done.isEnabled)
        // Signed in, the start looks for the device's location (none here: the stored postcode serves).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        AppHost.click(creds, creds.getString(R.string.add_email_creds_done))
        assertTrue(AppHost.runUntil(8000) { shadowOf(creds).nextStartedActivity?.component?.className == HomeActivity::class.java.name })
        // After linking, the email's sign-in methods must be exactly Google then password, in that
        // order.
        assertEquals(listOf("google.com", "password"), FirebaseAuth.getInstance().fetchSignInMethodsForEmail("gus@example.com").result.signInMethods)
    }

    @Test
    fun afterTheScreenRotatesThePasswordStepStillEnablesDone() {
        // recreate returns the rebuilt activity, and every later line must use that new instance.
        val creds = AppHost.recreate(signInWithGoogle("gwen@example.com", "g-1003"))
        AppHost.runUntil(1000) { false }
        val (password, confirm) = AppHost.edits(creds.window.decorView)
        password.setText("secret123")
        confirm.setText("secret123")
        AppHost.runUntil(500) { false }
        assertTrue(AppHost.viewWithText(creds, creds.getString(R.string.add_email_creds_done)).isEnabled)
    }

    @Test
    fun facebookUserIsToldFacebookIsNotSupported() {
        socialAccount("fay@example.com", FacebookAuthProvider.getCredential("fb-token-fay"))
        FirebaseAuth.getInstance().signOut()
        val creds = socialUserAtLogin("fay@example.com")
        AppHost.runUntil(1000) { false }
        assertTrue(AppHost.visibleTexts(creds.window.decorView).contains(creds.getString(R.string.facebook_not_supported)))
    }

    @Test
    fun signedInFacebookUserIsMovedToAddEmailCredentialsAtStart() {
        socialAccount("finn@example.com", FacebookAuthProvider.getCredential("fb-token-finn"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Here the Facebook user stays signed in, so the start itself must route to the
        // add-email-credentials screen.
        val start = AppHost.launch()
        assertEquals(AddEmailCredsToSocialActivity::class.java, start.javaClass)
        assertTrue(AppHost.visibleTexts(start.window.decorView).contains(start.getString(R.string.facebook_not_supported)))
    }
}
