/*
 * Covers email sign-up and sign-in through the app's own screens: the wizard up to activation and
 * then sign-in, a wrong password, an existing verified account, and a start while signed in but
 * unverified. The sign-up test walks the SignupStep pages in the map's order. On each page it
 * fills the fields, checks the view model's flag and taps the shared button, then checks the
 * record written under the new uid. submitPassword assumes the password is the second text field
 * on the login screen.
 */
package au.com.quavovan

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.view.View
import app.login.SignupStep
import au.com.quavovan.model.login.RadioAppUser
import au.com.quavovan.view.activity.home.HomeActivity
import au.com.quavovan.view.activity.login.CreateAccountActivity
import au.com.quavovan.view.activity.login.LoginActivity
import com.google.firebase.auth.AccountStore
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppRunner::class)
class SignInTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    private fun submitPassword(login: Activity, password: String) {
        // Index 1 is the second edit text in view order; the first holds the email.
        AppHost.edits(login.window.decorView)[1].setText(password)
        AppHost.click(login, login.getString(R.string.login_btn_text))
    }

    @Test
    fun signUpThroughTheWizardThenSignInReachesHome() {
        var login = AppHost.loginWithEmail("ann@example.com")
        AppHost.click(login, login.getString(R.string.get_started_btn_text))
        // next waits up to 1500 for the activity the login screen starts.
        val create = AppHost.next(login, 1500) as CreateAccountActivity
        // mapOf keeps insertion order, so the steps run exactly as listed, and that order must
        // match the wizard's.
        val steps = mapOf<SignupStep, (View) -> Unit>(
            SignupStep.SET_PASSWORD to { page -> AppHost.edits(page).forEach { it.setText("secret123") } },
            SignupStep.SET_NAME to { page -> AppHost.edits(page).zip(listOf("Ann", "Lee")).forEach { (field, text) -> field.setText(text) } },
            SignupStep.SET_YOB to { page -> AppHost.edits(page).single().performClick() },
            SignupStep.SET_GENDER to { page -> AppHost.edits(page).single().performClick() },
            SignupStep.SET_LOCATION to { page ->
                // "Use location" asks for the permission; the user declines and types the postcode.
                AppHost.click(create, create.viewModel.buttonLabel.value)
                AppHost.runUntil(1000) { shadowOf(create).lastRequestedPermission != null }
                val request = shadowOf(create).lastRequestedPermission
                // The denial is delivered by hand, one PERMISSION_DENIED for each permission
                // requested, matching the array the activity asked for.
                create.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
                AppHost.runUntil(500) { false }
                AppHost.edits(page).single().setText("6000")
            },
            SignupStep.NEWSLETTER to { _ -> },
        )
        for ((step, fill) in steps) {
            AppHost.runUntil(500) { false }
            // Each pass first checks the wizard is on the expected step, so a skipped or extra
            // step fails here.
            assertEquals(step, create.viewModel.screenState.value)
            // Pages are found by "f" plus the step's ordinal, for example "f0" for the first
            // SignupStep constant.
            fill(create.supportFragmentManager.findFragmentByTag("f${step.ordinal}")!!.requireView())
            AppHost.runUntil(500) { false }
            assertTrue("$step form valid", create.viewModel.isLoading.value)
            AppHost.click(create, create.viewModel.buttonLabel.value)
        }
        // After the newsletter step, the wizard must reach ACTIVATE_ACCOUNT within 3000.
        assertTrue(AppHost.runUntil(3000) { create.viewModel.screenState.value == SignupStep.ACTIVATE_ACCOUNT })
        val record = AppHost.userRecord(FirebaseAuth.getInstance().currentUser!!.uid)
        assertEquals("Ann", record.child("firstName").value)
        assertEquals("female", record.child("gender").value)

        // The user follows the activation email's link, then signs in.
        AccountStore.markEmailVerified("ann@example.com")
        AppHost.click(create, create.viewModel.buttonLabel.value)
        login = AppHost.next(create, 1500) as LoginActivity
        AppHost.typeEmail(login, "ann@example.com")
        submitPassword(login, "secret123")
        // Success is seen as Home being the next activity the login screen starts, polled for up
        // to 8000.
        assertTrue(AppHost.runUntil(8000) { shadowOf(login).nextStartedActivity?.component?.className == HomeActivity::class.java.name })
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStays() {
        // The account is made directly through auth, then verified and signed out, so the login
        // screen starts with no user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bob@example.com", "secret123")
        AccountStore.markEmailVerified("bob@example.com")
        FirebaseAuth.getInstance().signOut()
        val login = AppHost.loginWithEmail("bob@example.com")
        submitPassword(login, "wrong-one")
        AppHost.runUntil(3000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's message must be exactly the invalid-password string.
        assertEquals(login.getString(R.string.error_invalid_password), shadowOf(dialog).message)
        AppHost.runUntil(500) { false }
        // After a further 500, no activity has been started and the login screen is not finishing.
        assertEquals(null, shadowOf(login).nextStartedActivity)
        assertTrue(!login.isFinishing)
    }

    @Test
    fun existingVerifiedAccountSignsInToHome() {
        // Made and verified earlier, not in this process: only the auth stand-in and the record know it.
        AppHost.signIn("dee@example.com", RadioAppUser(firstName = "Dee", postcode = "6000", yearOfBirth = "1990"))
        FirebaseAuth.getInstance().signOut()
        // Signed in, the app looks for the device's location (none here: the stored postcode serves).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val login = AppHost.loginWithEmail("dee@example.com")
        submitPassword(login, "secret1")
        assertTrue(AppHost.runUntil(8000) { shadowOf(login).nextStartedActivity?.component?.className == HomeActivity::class.java.name })
        FirebaseAuth.getInstance().signOut() // the other tests start signed out
    }

    @Test
    fun unverifiedSignedInStartGoesToActivation() {
        // With verified = false the email stays unverified, so the start must open
        // CreateAccountActivity at its activation step.
        AppHost.signIn("cy@example.com", RadioAppUser(firstName = "Cy", postcode = "6000", yearOfBirth = "1990"), verified = false)
        val start = AppHost.launch()
        assertEquals(CreateAccountActivity::class.java, start.javaClass)
        assertEquals(SignupStep.ACTIVATE_ACCOUNT, (start as CreateAccountActivity).viewModel.screenState.value)
    }
}
