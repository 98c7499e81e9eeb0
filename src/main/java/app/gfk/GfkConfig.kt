/*
 * Gives the GFK provider an audio player for stop positions and a source of agent configs. DEFAULT
 * leaves both null.
 */
package app.gfk

import app.config.BaseAnalyticsConfig
import playback.AudioPlayer

class GfkConfig(
    val playerState: AudioPlayer?,
    val gfkProvider: AgentConfigProvider?,
) : BaseAnalyticsConfig() {

    companion object {
        val DEFAULT = GfkConfig(
            playerState = null,
            gfkProvider = null,
        )
    }
}
