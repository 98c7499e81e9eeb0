/*
 * Models a JSON feed of recent and now-playing tracks for Gson, and derives each track's start,
 * duration and end times from its string fields. Reading endTimeMs parses time and duration once
 * and, as a side effect, fills startTimeMs and durationMs, so durationMs stays 0 until endTimeMs
 * has been read. uid gives each track a key built from title and artist.
 */
package au.com.quavovan.model.recent

import app.dateparse.DateParser
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.util.Date
import java.util.regex.Pattern

class RecentTracks {

    /**
     * Gson fills this list from the JSON key nowplaying; it stays null when the key is absent.
     */
    @SerializedName("nowplaying")
    var recentAndNowPlayingTrackList: ArrayList<Track>? = null

    enum class TrackStatus {
        @SerializedName("playing")
        PLAYING,

        @SerializedName("history")
        HISTORY
    }

    class Track {
        var title: String? = null
        var artist: String? = null
        var type: String? = null
        var time: String? = null
        var duration: String? = null
        var durationMs = 0L
        var iTunesTrackUrl: String? = null
        var imageUrl: String? = null
        var status: TrackStatus? = null

        /**
         * Polynomial base-31 hash over the characters that wraps on Long overflow; for example
         * "ab" gives 31*97+98 = 3105.
         */
        private fun hash(string: String): Long {
            var h: Long = 0
            for (element in string) {
                h = 31 * h + element.toLong()
            }
            return h
        }

        private var startTimeMs = 0L

        /**
         * Computed on first read and then cached; when time cannot be parsed the start is 0, so
         * the result equals the duration alone.
         */
        val endTimeMs: Long by lazy {

            val dateParser = DateParser()

            val date = synchronized(dateParser) {
                var time = time
                var parsedDate: Date? = null
                if (time != null) {
                    // A trailing Z is rewritten as +0000 so that patterns expecting a numeric
                    // offset can read UTC times.
                    if (time.endsWith("Z")) {
                        val pattern = Pattern.compile("Z$")
                        val matcher = pattern.matcher(time)
                        time = matcher.replaceAll("+0000")
                    }
                    // Formats are tried in order and the first that parses wins; each failure
                    // moves on to the next.
                    for ((_, loopSdf) in dateParser.sortedFormats) {
                        try {
                            parsedDate = loopSdf.parse(time)
                        } catch (e: ParseException) {
                            continue
                        }
                        break
                    }
                }
                parsedDate
            }
            startTimeMs = if (date == null) 0 else date.time

            // A plain number counts as seconds, so "245" gives 245000 ms; "1:30" is read as hours
            // and minutes, giving 5400 s; anything unparsable leaves 0.
            var durationInt = 0
            if (duration != null) {
                try {
                    durationInt = duration!!.toInt()
                } catch (e1: Exception) {
                    // Not a plain number of seconds: read it as "h:m" or "h:m:s"
                    try {
                        val durationArray = ":".toRegex().split(duration!!, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (durationArray.size == 2) {
                            val hours = Integer.parseInt(durationArray[0])
                            val minutes = Integer.parseInt(durationArray[1])
                            durationInt = hours * 60 * 60 + minutes * 60
                        } else if (durationArray.size >= 3) {
                            val hours = Integer.parseInt(durationArray[0])
                            val minutes = Integer.parseInt(durationArray[1])
                            val seconds = Integer.parseInt(durationArray[2])
                            durationInt = hours * 60 * 60 + minutes * 60 + seconds
                        }
                    } catch (e2: Exception) {
                        e1.printStackTrace()
                    }
                }
                durationInt *= 1000
            }
            durationMs = durationInt.toLong()

            startTimeMs + durationMs
        }

        /**
         * Title and artist are joined before hashing, so "ab"+"c" and "a"+"bc" share a uid; a null
         * field adds the text null.
         */
        val uid: Long
            get() = hash(title + artist)

        override fun toString(): String {
            return "NowPlaying{" +
                    "title='" + title + '\''.toString() +
                    ", time='" + time + '\''.toString() +
                    ", duration='" + duration + '\''.toString() +
                    ", type='" + type + '\''.toString() +
                    '}'.toString()
        }
    }

}
