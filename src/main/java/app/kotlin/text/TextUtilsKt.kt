package app.kotlin.text

/**
 * Return a substring made from the specified first number of characters of the given string.
 * If the original string is shorter than the [requested `count` of characters][n], returns the
 * entire string.
 * `count` is clamped to be not larger than the [length of this string][String.length].
 *
 * @throws IllegalArgumentException if the [requested `count` of characters][n] is negative.
 */
fun String.takeFirstChars(n: Int): String {
    require(n >= 0) { "Requested character count $n is less than zero." }
    // Clamping keeps substring in bounds: "abc".takeFirstChars(5) returns "abc", and a count of 0
    // returns "".
    return substring(0, n.coerceAtMost(length))
}
