/*
 * Robolectric tests of the forgotten-password screen, run against the feed server started once per
 * class. The helpers reach the screen through welcome, sign-in and the link's span, then reach its
 * email field. One test checks that a known email carries over and gets a reset request and a sent
 * dialog; the other checks that an invalid email shows an error instead.
 */
package au.com.quavovan

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.LoginFieldBinding
import au.com.quavovan.view.activity.login.ForgotPasswordActivity
import com.google.firebase.auth.AccountStore
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(AppRunner::class)
class AccountTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    /** Welcome's button, [email] typed on the sign-in screen, then its "forgotten password" link. */
    private fun openForgotPassword(email: String = ""): ForgotPasswordActivity {
        val login = AppHost.loginWithEmail(email)
        // Finds the shown link by its text, then clicks its only ClickableSpan; single() throws if
        // the text holds none or several.
        val link = AppHost.viewWithText(login, login.getString(R.string.forgotten_password_link_text)) as TextView
        (link.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(link) }
        return AppHost.next(login) as ForgotPasswordActivity
    }

    /** Types [email] into the screen's field and lets the validation (run 500 ms after the last edit) land. */
    private fun typeEmail(screen: ForgotPasswordActivity, email: String): TextView {
        val field = emailField(screen)
        field.setText(email)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return field
    }

    /**
     * The field sits in the binding of rightFrame's first child, so findBinding on that child
     * reaches edtTxtEmail; the !! fails the test when no binding is attached.
     */
    private fun emailField(screen: ForgotPasswordActivity) =
        DataBindingUtil.findBinding<LoginFieldBinding>(screen.binding.rightFrame.getChildAt(0))!!.edtTxtEmail

    @Test
    fun forgottenPasswordSendsResetForKnownEmail() {
        // Creates the account, then signs out, so the reset flow starts with nobody signed in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "secret1")
        FirebaseAuth.getInstance().signOut()
        // The email typed at sign-in is carried to the screen.
        val screen = openForgotPassword("ann@example.com")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("ann@example.com", emailField(screen).text.toString())
        val send = screen.binding.actionButton
        assertTrue(send.isShown && send.isEnabled)
        send.performClick()
        // idle() runs the work posted by the click, so the reset request and the dialog exist
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ann@example.com"), AccountStore.passwordResetRequests)
        assertEquals(screen.getString(R.string.email_sent_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun forgottenPasswordRefusesInvalidEmail() {
        val screen = openForgotPassword()
        val field = typeEmail(screen, "ann@example")
        assertFalse(screen.binding.actionButton.isEnabled)
        // The send action is tried even though the button is disabled; it should only bring up the
        // error.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals(screen.getString(R.string.enter_valid_email), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Checks only that this address was never requested, so requests made for other addresses
        // don't affect the result.
        assertTrue(AccountStore.passwordResetRequests.none { it == "ann@example" })
    }
}
