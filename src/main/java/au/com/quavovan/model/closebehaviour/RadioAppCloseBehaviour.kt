/*
 * Decides how the app shuts down when the user backs out or removes the task. A back press always
 * finishes the activity, but it runs clearDown first only when playback is neither buffering nor
 * playing, so audio can continue. Removing the task always runs clearDown.
 */
package au.com.quavovan.model.closebehaviour

import android.app.Activity
import app.kotlin.Logger2
import app.startup2.BackPressHandler
import app.core2.Core
import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.notif.NotificationRepo
import au.com.quavovan.model.onair.OnAirRepo
import au.com.quavovan.model.recent.RecentTracksRepo
import au.com.quavovan.model.sleep.SleepRepo
import au.com.quavovan.model.stations.StationRepo
import au.com.quavovan.model.strings.StringRepo
import com.renvolia.framework.lifecycle.AppLifecycleManager
import player.Player
import playback.AudioEvent
import startup.StartupManager

open class RadioAppCloseBehaviour : BackPressHandler {

    override fun handleExitFromBackPress(activity: Activity): Boolean {

        // Buffering counts as playing, so a stream that is still starting is not torn down.
        val isPlaying = Player.instance.getPlaybackState() == AudioEvent.PlaybackState.BUFFERING
                || Player.instance.getPlaybackState() == AudioEvent.PlaybackState.PLAYING

        if (!isPlaying) {
            Logger2.log(this, "Exit from back press.")
            clearDown()
            activity.finish()
        } else {
            Logger2.log(this, "Close and keep streaming...")
            activity.finish()
        }
        // The press is reported as handled in both branches.
        return true
    }

    override fun handleExitFromTaskRemove() {
        Logger2.log(this, "Exit from task removed.")
        clearDown()
    }

    open fun clearDown() {
        Logger2.log(this, "Clear down player and core resources")
        Player.instance.disconnect()
        // These flags are cleared so that startup and core report themselves as uninitialised
        // afterwards.
        StartupManager.current?.initialised = false
        NotificationRepo.clearDown()
        Core.configHolder?.stopFeed()
        Core.initialised = false
        Core.initialising = false
        Core.configLoading = false
        StationRepo.clearDown()
        OnAirRepo.clearDown()
        RecentTracksRepo.clearDown()
        StringRepo.clearDown()
        AppLifecycleManager.clearDown()
        LoginRepo.clearDown()
        SleepRepo.clearDown()
    }
}
