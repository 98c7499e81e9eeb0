package mediasession

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import playback.AudioEvent
import playback.NotificationDetail

/** Builds what MediaSessionHandler publishes: the transport actions allowed and the metadata shown. */
class MediaSessionHelper {

    /**
     * Play or pause (by state) and stop are always offered, skips only where the queue has a
     * neighbour, and seeking only for on-demand sources.
     */
    fun getActions(
        playbackState: AudioEvent.PlaybackState,
        hasNext: Boolean,
        hasPrevious: Boolean,
        onDemand: Boolean
    ): Long {
        var actions = PlaybackStateCompat.ACTION_PLAY_PAUSE or
            PlaybackStateCompat.ACTION_STOP or
            PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
            PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
            PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
            PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM
        actions = actions or when (playbackState) {
            AudioEvent.PlaybackState.PLAYING, AudioEvent.PlaybackState.BUFFERING -> PlaybackStateCompat.ACTION_PAUSE
            else -> PlaybackStateCompat.ACTION_PLAY
        }
        if (hasNext) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        if (hasPrevious) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        if (onDemand) {
            actions = actions or PlaybackStateCompat.ACTION_SEEK_TO or
                PlaybackStateCompat.ACTION_FAST_FORWARD or PlaybackStateCompat.ACTION_REWIND
        }
        return actions
    }

    /** The notification's title and text as the session's title and artist, with the art if any. */
    fun setMetadata(context: Context, detail: NotificationDetail, imageUri: Uri?): MediaMetadataCompat =
        MediaMetadataCompat.Builder().apply {
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, detail.messageTitle)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, detail.messageTitle)
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, detail.messageText)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, detail.messageText)
            putString(MediaMetadataCompat.METADATA_KEY_ALBUM, context.applicationInfo.loadLabel(context.packageManager).toString())
            imageUri?.toString()?.let {
                putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, it)
                putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, it)
            }
            detail.largeImage?.let { putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, it) }
        }.build()
}
