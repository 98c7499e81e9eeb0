/*
 * Mirrors a player's cast-device availability into castDevicesPresent. attachPlayer seeds the
 * value from isPlayerReady and subscribes this listener. Player events then set it to true or
 * false, and onStop unsubscribes and drops the player.
 */
package app.cast

import androidx.lifecycle.x_2
import app.lifecycle.ListenerHub
import player.Player as PlayerService
import playback.AudioEvent
import playback.Player
import playback.PlayerEventListener

/**
 * Tracks whether cast devices are present for the attached player.
 */
class CastListener : ListenerHub(), PlayerEventListener {

    var session: Player? = null
    @JvmField val castDevicesPresent = x_2<Boolean>()

    /**
     * When no player is attached, only super.onStop runs.
     */
    override fun onStop() {
        super.onStop()
        session?.removeListener(this)
        session = null
    }

    fun attachPlayer(playerService: PlayerService) {
        session = playerService
        // The value is seeded before any cast event arrives, so it holds isPlayerReady until the
        // first such event.
        castDevicesPresent.value = playerService.isPlayerReady()
        playerService.apply {
            addListener(this@CastListener)
            releaseEngine()
        }
    }


    override fun playerEventReceived(evt: AudioEvent) {
        // Events other than the two cast events leave the value unchanged.
        when (evt.event) {
            AudioEvent.EventType.CAST_DEVICES_PRESENT -> castDevicesPresent.value = true
            AudioEvent.EventType.NO_CAST_DEVICES_PRESENT -> castDevicesPresent.value = false
            else -> {}
        }
    }

}
