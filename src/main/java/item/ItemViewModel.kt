package item

import app.player.viewmodel.PlayerViewModel
import player.Player

/**
 * State of the playbar: what the player is playing, bound by the playbar layout.
 */
class ItemViewModel {

    /** Receives the logo URL of the station to show. */
    interface LogoUrlListener {
        fun onLogoUrl(url: String?)
    }

    /** A screen that shows the playbar. */
    interface PlayBarListener

    @JvmField val playerViewModel = PlayerViewModel()

    /**
     * Follows [player]: the playbar shows its current service from now on.
     */
    fun shimmerPlayerView(player: Player) {
        playerViewModel.player = player
        playerViewModel.playbackViewModel.player = player
        player.addAnalyticsListener(playerViewModel)
        player.addListener(playerViewModel.playbackViewModel)
        playerViewModel.onServiceChanged(player.getCurrentService())
    }
}
