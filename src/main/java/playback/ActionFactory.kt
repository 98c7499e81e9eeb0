package playback

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import au.com.quavovan.R

/**
 * The custom actions a media session offers next to the standard ones: rewind and fast-forward
 * for on-demand sources (MediaSessionHandler.onCustomAction handles these action names).
 */
class ActionFactory {
    fun getCustomActions(context: Context, source: MediaSource): List<PlaybackStateCompat.CustomAction> {
        if (!source.isOnDemand()) return emptyList()
        return listOf(
            PlaybackStateCompat.CustomAction.Builder(
                ".action.AIM_REWIND",
                context.getString(R.string.exo_controls_rewind_description),
                R.drawable.exo_icon_rewind
            ).build(),
            PlaybackStateCompat.CustomAction.Builder(
                ".action.AIM_FAST_FORWARD",
                context.getString(R.string.exo_controls_fastforward_description),
                R.drawable.exo_icon_fastforward
            ).build()
        )
    }
}
