/*
 * Opens the More tab of a signed-in Home, taps the log-out row and confirms the alert. It then
 * checks that Firebase has no current user and that Home started LoginActivity.
 */
package au.com.quavovan

import android.content.DialogInterface
import au.com.quavovan.view.activity.home.HomeActivity
import au.com.quavovan.view.activity.login.LoginActivity
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(AppRunner::class)
class LogoutTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun logOutFromMoreTabSignsOutAndShowsSignIn() {
        val home = PlaybackTest.home().requireActivity() as HomeActivity
        AppHost.moreRows(home).settingsOption5.performClick() // the log-out row
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The result is ignored here; the assertNull below reports the failure.
        AppHost.runUntil(5000) { FirebaseAuth.getInstance().currentUser == null }
        assertNull(FirebaseAuth.getInstance().currentUser)
        // Compares class names, because the started intent carries only a component.
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
