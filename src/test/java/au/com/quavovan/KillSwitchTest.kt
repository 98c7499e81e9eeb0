package au.com.quavovan

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.core2.Core
import app.disabled.AppDisabledDialog
import au.com.quavovan.view.activity.intro.IntroActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The served config turns the app off: the start shows the app-disabled dialog instead of routing. */
@RunWith(AppRunner::class)
class KillSwitchTest {
    companion object {
        @JvmStatic @BeforeClass fun disabledServer() {
            AppHost.startServerWith("config/android_config.xml") { it.replace("disabled=\"false\"", "disabled=\"true\"") }
        }
    }

    @Test
    fun servedKillSwitchShowsAppDisabledDialog() {
        AppHost.launch(8000)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
    }

    /** Recreated by the system (rotation), the dialog still shows the served restriction's message. */
    @Test
    fun recreatedDialogKeepsItsMessage() {
        Core.initialised = false // a start of its own, as in a new process
        val app = RuntimeEnvironment.getApplication()
        val intro = Robolectric.buildActivity(IntroActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val shown = { a: FragmentActivity -> AppHost.fragmentIn(a.supportFragmentManager, AppDisabledDialog::class.java)?.dialog }
        assertTrue(AppHost.runUntil { shown(intro.get()) != null })
        intro.recreate()
        AppHost.runUntil { shown(intro.get())?.isShowing == true }
        assertEquals(app.getString(R.string.app_disabled_dialog_error_text), shown(intro.get())!!.findViewById<TextView>(android.R.id.message)?.text?.toString())
    }
}
