package app.playlist

import playback.PlaybackEntry
import playback.PlaybackEntryItem
import playback.PlaybackSourceItem

class PlaylistCursor {
    /**
     * A callback interface that is used to signal the outcome of parsing playlists.
     */
    interface ErrorCallback {
        /**
         * Generation of a playlist has finished.
         *
         * @param exception The exception describing the error, or null if there was none
         */
        fun onError(exception: Exception?)
    }

    var items: List<PlaybackEntryItem>? = null

    /**
     * Loads the playlist behind [request] into this cursor; [callback] hears the outcome, and on
     * success plays from the first entry.
     */
    suspend fun start(callback: ErrorCallback, request: PlaybackEntry, source: PlaybackSourceItem) =
        PlaylistHelper.generatePlaylistForStream(this, callback, request, source)
    /**
     * Advances only when an item is returned. Assigning new items does not reset it.
     */
    var index: Int = 0

    /**
     * Retrieve the next [PlaybackEntryItem] from the playlist.
     *
     * @return The next entry as a [PlaybackEntryItem] or null if there are no more entries
     */
    fun nextItem(): PlaybackEntryItem? =
        if (index >= (items?.size ?: 0))
            /**
             * A null list counts as empty, so the first call already returns null.
             */
            null
        else
            items?.get(index)?.also { index++ }
}
