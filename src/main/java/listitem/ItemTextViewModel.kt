package listitem

/**
 * One row of a text list (row_recent_tracks): an image with its fallback, a title and a subtitle.
 */
class ItemTextViewModel(
    @JvmField val imageUrl: String?,
    @JvmField val fallbackUrl: String?,
    @JvmField val titleValue: String?,
    @JvmField val subtitleValue: String?
)
