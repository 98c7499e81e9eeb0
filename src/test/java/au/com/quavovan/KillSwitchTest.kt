package au.com.quavovan

import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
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
}
