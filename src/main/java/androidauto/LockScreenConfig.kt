package androidauto

import com.renvolia.framework.androidauto.view.activity.androidautolockscreen.AndroidAutoLockScreenActivity
import com.renvolia.framework.lifecycle.AppLifecycleManager
import app.component.ComponentConfig
import app.imageloader.ImageLoaderFactory
import app.lifecycle2.ActivityHost
import apphelper.AppComponentHelper
import componenthelper.ComponentHelper
import mediasession.MediaSessionHandler
import player.Player
import playback.MediaSessionCallback
import playback.PlayerBinder

/**
 * enabled and lockscreenActivityClass default to true and AndroidAutoLockScreenActivity, so the
 * four-argument form turns the lock screen on with the stock activity.
 */
class LockScreenConfig(
        player: Player?,
        mediaSessionHandler: MediaSessionHandler?,
        helper: AppComponentHelper?, lifecycleManager: AppLifecycleManager?,
        val enabled: Boolean = true, val lockscreenActivityClass: Class<*> = AndroidAutoLockScreenActivity::class.java) : ComponentConfig {

    /** Loads station art for the car's browse lists; none is set here. */
    val imageLoaderFactory: ImageLoaderFactory? = null

    /** The app lifecycle LockScreenController listens on for resumed activities. */
    val appLifecycle: AppLifecycleManager? = lifecycleManager

    /**
     * Player for playback.
     */
    val player: PlayerBinder<*>? = player
    /**
     * Media session callback.
     */
    val sessionCallback: MediaSessionCallback? = mediaSessionHandler

    val helper: ComponentHelper? = helper

    /**
     * The lifecycle manager also serves as the host that is asked for the foreground activity.
     */
    val activityHost: ActivityHost? = lifecycleManager

    companion object {
        /**
         * Default [LockScreenConfig].
         */
        val DEFAULT = LockScreenConfig(null, null, null, null)
    }


}
