package playback

/**
 * A subtype of PlaybackEntry that adds no members; PlaybackEntryProvider returns items of this
 * type.
 */
interface PlaybackEntryItem : PlaybackEntry
