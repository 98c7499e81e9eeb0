package au.com.quavovan

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

/**
 * The start command (README): the host's part of a run. Starts the stand-in server, lets Robolectric create the
 * Application from the manifest, launches the launcher activity, runs the main looper until the startup has
 * routed, prints the activity that shows and its visible texts, and saves a screenshot. Not part of the tests.
 */
@RunWith(AppRunner::class)
class Start {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun start() {
        val activity = AppHost.launch()
        val shot = File("target/start.png")
        AppHost.screenshot(activity, shot)
        println("Showing: ${activity.javaClass.name}")
        AppHost.visibleTexts(activity.window.decorView).forEach { println("  $it") }
        println("Screenshot: ${shot.absolutePath}")
    }
}
