package au.com.quavovan

import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/** The served config turns the app off: the start shows the app-disabled dialog instead of routing. */
@RunWith(AppRunner::class)
class KillSwitchTest {
    companion object {
        @JvmStatic @BeforeClass fun disabledServer() {
            val data = Files.createTempDirectory("stubdata")
            val source = Paths.get("stubs/data")
            Files.walk(source).forEach { Files.copy(it, data.resolve(source.relativize(it).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING) }
            val config: Path = data.resolve("config/android_config.xml")
            Files.writeString(config, Files.readString(config).replace("disabled=\"false\"", "disabled=\"true\""))
            AppHost.startServer(data)
        }
    }

    @Test
    fun servedKillSwitchShowsAppDisabledDialog() {
        AppHost.launch(8000)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
    }
}
