package app.kotlin

/** Media ids of the form "category|id": moved out of the merged CollectionUtils, which does not build. */
object MediaIdUtils {
    @JvmStatic
    fun getSecondLastSegment(musicID: String):String? {
        // The pipe is escaped because split takes a regex; trailing empty parts are dropped,
        // so "a|b|c" gives "b", "a|b|" gives "a", and "abc" gives null.
        val parts = musicID.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (parts.size > 1) {
            parts[parts.size - 2]
        } else
            null
    }
}
