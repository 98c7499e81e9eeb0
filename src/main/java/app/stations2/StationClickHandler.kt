/*
 * Decides what a tap on a station card does. Tapping the station the player already has while it
 * plays or buffers stops playback. Any other tap starts that station, passing the adapter's
 * autoPlay flag to StationRepo.play. Switching away from a playing or buffering stream first sends
 * a STREAM_SWITCH event naming the new station.
 */
package app.stations2

import analytics.feed.Analytics
import au.com.quavovan.model.analytics.AnalyticsRepo
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import com.renvolia.framework.lifecycle.AppLifecycleManager
import player.Player
import playback.AudioEvent.PlaybackState

class StationClickHandler(private val adapter: StationsAdapter) : (StationItem) -> Unit {
    override fun invoke(station: StationItem) {
        // Example: if A is playing, tapping A stops it; if A is paused, tapping A plays it again
        // without an event.
        if (Player.currentService == station &&
            Player.playbackState in listOf(PlaybackState.PLAYING, PlaybackState.BUFFERING)
        ) {
            // stop playing the stream
            StationRepo.stopPlaying()
        } else {
            // send a Stream_Switch event
            if (Player.playbackState == PlaybackState.PLAYING || Player.playbackState == PlaybackState.BUFFERING) {
                AnalyticsRepo.sendAnalyticEvent(
                    Analytics.createEvent(
                        AnalyticsRepo.RadioAppEventType.STREAM_SWITCH, AppLifecycleManager.currentFragment?.javaClass
                    ).apply {
                        placeholders[AnalyticsRepo.RadioAppPlaceHolderType.STATION_NAME] =
                            "${station.theTitle}"
                    }
                )
            }
            // start playing new stream
            StationRepo.play(station, adapter.autoPlay)
        }
    }
}
