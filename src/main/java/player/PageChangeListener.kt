/*
 * Drives a media-router route's volume through an absolute ten-step volume provider: each step is
 * volumeMax / 10 route units, so with volumeMax 100, step 4 requests 40, and adjustments are
 * clamped to 0..10.
 */
package player

import androidx.media.VolumeProviderCompat
import androidx.mediarouter.media.MediaRouter

class PageChangeListener(private val slider: MediaRouter.RouteInfo): VolumeProviderCompat(2, 10, 0, null)  {
    private val pageStep = slider.volumeMax / 10

    override fun onAdjustVolume(i: Int) {
        val page = (currentVolume + i).coerceIn(0, maxVolume)
        val position = pageStep * page
        slider.requestSetVolume(position)

        setCurrentVolume(page)
    }

    override fun onSetVolumeTo(i: Int) {
        val position = pageStep * i
        slider.requestSetVolume(position)

        setCurrentVolume(i)
    }
}
