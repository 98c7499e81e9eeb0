/*
 * A single-method interface, usable as a lambda, that turns a millisecond value into display text.
 */
package app.playback

fun interface TimeFormatter {
    fun format(millis: Long): String
}
