/*
 * Builds SimpleDateFormat instances keyed by their pattern strings when the parser is constructed.
 * The timestamp patterns in DATE_FORMATS use the English locale and go into a sorted map. Three
 * weekday and clock-time patterns use the device's default locale and go into a hash map. Nothing
 * here parses a string.
 */
package app.dateparse

import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.TreeMap

class DateParser {
    /**
     * Keys are ordered alphabetically by pattern text, so iteration order differs from the order
     * in DATE_FORMATS.
     */
    val sortedFormats = TreeMap<String, SimpleDateFormat>()
    val formatsByPattern = HashMap<String, SimpleDateFormat>()
    val locale = Locale.ENGLISH

    init {
        val defaultLocale = Locale.getDefault()
        val formats = DATE_FORMATS
        val length = formats.size
        for (index in 0 until length) {
            val dateTimePattern = formats[index]
            // The fixed English locale keeps names such as "Mon" and "Jan" matching whatever
            // language the device uses.
            sortedFormats[dateTimePattern] = SimpleDateFormat(dateTimePattern, locale)
        }
        // These follow the device locale, so weekday names and clock times come out in the user's
        // language.
        formatsByPattern["EEEE"] = SimpleDateFormat("EEEE", defaultLocale)
        formatsByPattern["h:mma"] = SimpleDateFormat("h:mma", defaultLocale)
        formatsByPattern["H:mm"] = SimpleDateFormat("H:mm", defaultLocale)
    }

    companion object {
        val DATE_FORMATS = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ss Z",
            "EEE, dd MMM yy HH:mm:ss Z",
            "EEE, dd MMM yyyy HH:mm:ss Z",
            "EEE, dd MMM yyyy HH:mm:ss",
            "EEE, dd MMM yyyy HH:mm",
            "EEE, dd MMM yyyy HH:mm Z"
        )
    }
}
