/*
 * Matches lines of a PLS playlist (FileN=, TitleN=, LengthN= and NumberOfEntries=),
 * case-insensitively and allowing leading whitespace. It keeps track items in a list indexed from
 * zero by the entry number minus one.
 */
package playlist

import java.io.Serializable
import java.util.regex.Pattern
import parser.PlaylistParser

class PlsParser : PlaylistParser() {

    companion object {

        val LENGTH_PATTERN = Pattern.compile("\\s*Length(\\d+)=(.*)", Pattern.CASE_INSENSITIVE)
        val FILE_PATTERN = Pattern.compile("\\s*File(\\d+)=(.*)", Pattern.CASE_INSENSITIVE)
        val TITLE_PATTERN = Pattern.compile("\\s*Title(\\d+)=(.*)", Pattern.CASE_INSENSITIVE)
        val NUMBER_OF_ENTRIES_PATTERN = Pattern.compile("\\s*NumberOfEntries=(.*)", Pattern.CASE_INSENSITIVE)

        /**
         * matches() must succeed first. If the line does not match, m.group throws
         * IllegalStateException, so callers should check matchesPattern beforehand.
         */
        fun matchGroup(group: Int, input: String, pattern: Pattern): String {
            val m = pattern.matcher(input)
            m.matches()
            return m.group(group) ?: ""
        }

        fun matchesPattern(line: String, pattern: Pattern): Boolean {
            val matcher = pattern.matcher(line)
            return matcher.matches()
        }

        /**
         * Returns the zero-based slot for the line's entry number, or -1 when it does not match,
         * is not an Int, or lies out of range.
         */
        fun parseEntryIndex(trackItems: MutableList<PlsPlaylist.PlsTrackItem>, pattern: Pattern, line: String, persistPlaybackPosition: Boolean, extras: HashMap<String, Serializable>): Int {
            val matcher = pattern.matcher(line)
            if (!matcher.matches()) return -1
            val stringNum = matcher.group(1) ?: return -1
            val num = stringNum.toIntOrNull() ?: return -1
            val index = num - 1
            // Only the next free slot can be created, and gaps are rejected. On an empty list,
            // "File1=a" gives 0 and appends an item, "File1=b" then reuses 0, and "File3=c" gives
            // 2, which is greater than size 1, so it returns -1.
            if (index < 0 || index > trackItems.size) return -1
            if (index >= trackItems.size) {
                // Increase the size of the array.
                trackItems.add(index, PlsPlaylist.PlsTrackItem(persistPlaybackPosition, extras))
            } else {
                val currentItem = trackItems[index]
            }

            return index
        }
    }

}
