/*
 * Holds what Core needs to initialise: the config feed settings, the exit behaviour and the feeds
 * to start, while the logger, lifecycle manager and connection requirement are fixed.
 */
package app.core2

import app.feed.FeedConfig
import app.init2.ContextInitializer
import app.lifecycle2.ActivityHost
import app.logging2.Logger2 as Logger
import app.startup2.BackPressHandler
import au.com.quavovan.model.closebehaviour.CloseBehaviour
import com.renvolia.framework.lifecycle.AppLifecycleManager
import startup.CrashlyticsLogger

/**
 * The setup and configuration settings required for [Core] to perform initialisation.
 */
class CoreConfig(
    val feedConfig: FeedConfig,
    closeBehaviour: CloseBehaviour,
    vararg feeds: ContextInitializer,
) {
    val platform: Logger = CrashlyticsLogger

    val closeBehaviour: BackPressHandler = closeBehaviour

    /**
     * Always false, so Core never shows the connectivity dialog.
     */
    val connectionRequired = false

    val lifecycleManager: ActivityHost = AppLifecycleManager

    val feeds: Array<out ContextInitializer> = feeds
}
