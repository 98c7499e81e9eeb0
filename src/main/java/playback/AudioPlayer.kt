package playback

/** The player whose position GfK on-demand measurement reports. */
typealias AudioPlayer = player.Player
