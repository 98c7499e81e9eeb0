package app.gfk

import app.dateparse.DateParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Position of the current playback in milliseconds, -1 when not connected. */
fun player.Player.getCurrentPosition(): Long = getPosition()

/** [date] formatted with [pattern] in [locale]. */
fun DateParser.dateToString(date: Date, locale: Locale, pattern: String): String =
    SimpleDateFormat(pattern, locale).format(date)
