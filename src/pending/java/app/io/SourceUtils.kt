package app.io

import ak.d_2
import ak.o_2
import ak.s_2

/**
 * Indexed by a nibble 0..15 to get its lowercase ASCII digit, e.g. 10 gives 'a'.
 */
val HEX_DIGITS = "0123456789abcdef".toByteArray()

fun readUtf8Line(source: d_2, newline: Long): String {
    // With newline == 0 there is no byte before it to test, so an empty line ends at the '\n'
    // alone.
    return if (newline > 0 && source.b(newline - 1) == '\r'.code.toByte()) {
        // Read everything until '\r\n', then skip the '\r\n'.
        val result = source.g(newline - 1, Charsets.UTF_8)
        source.skip(2L) // '\r\n'
        result
    } else {
        // Read everything until '\n', then skip the '\n'.
        val result = source.g(newline, Charsets.UTF_8)
        source.skip(1L) // '\n'
        result
    }
}

fun selectFromOptions(
    source: d_2,
    options: o_2,
    selectTruncated: Boolean
): Int {
    // An empty source matches nothing: -2 when truncation is being selected, otherwise -1.
    var head = source.a ?: return if (selectTruncated) -2 else -1
    var segment: s_2? = head
    var pos = head.b
    var limit = head.c
    var data = head.a

    val triesLimit = options.c
    var triesOffset = 0
    var result: Int = -1

    // Each trie node starts with two ints: a scan or select count, then the option index ending
    // here, or -1.
    navigationLoop@ while (true) {
        val scanOrSelect = triesLimit[triesOffset++]
        val possiblePrefix = triesLimit[triesOffset++]
        if (possiblePrefix != -1) {
            // Remember the longest option matched so far; a later mismatch returns it.
            result = possiblePrefix
        }

        val nextStep: Int
        if (segment == null) {
            // We are out of bytes.
            break@navigationLoop
        } else if (scanOrSelect < 0) {
            // Scan: take multiple bytes from the buffer and the trie, looking for any mismatch.
            val scanByteCount = -1 * scanOrSelect
            val trieStatusPostScan =
                triesOffset + scanByteCount // this value points to the next trie step to evaluate.

            var isScanNavigationFinished: Boolean
            while (true) {
                // Mask to 0..255 so the signed byte compares equal to the trie's int values.
                val byte = data[pos++].toInt() and 0xff
                if (byte != triesLimit[triesOffset++]) {
                    // Fast-path: return the current result because we have a mismatch.
                    return result
                }
                isScanNavigationFinished = triesOffset == trieStatusPostScan

                // Advance to the next segment if we have exhausted the data
                // bytes within the current.
                if (pos == limit) {
                    segment = segment!!.f!!
                    pos = segment.b
                    limit = segment.c
                    data = segment.a
                    // Wrapping back to head means every byte has been consumed.
                    if (segment === head) {
                        if (!isScanNavigationFinished) {
                            // Ran out of data in the middle of a scan.
                            break@navigationLoop
                        }
                        segment = null
                    }
                }
                if (isScanNavigationFinished) {
                    break
                }
            }
            nextStep = triesLimit[triesOffset]
        } else {

            // Select: take one byte from the buffer and look for it among the trie's choices.
            val byte = data[pos++].toInt() and 0xff
            // Choices sit in [windowIndex, triesLimitTill) and their next steps follow in the same
            // order.
            val triesLimitTill: Int = triesOffset + scanOrSelect
            var windowIndex = triesOffset
            while (true) {
                if (triesOffset == triesLimitTill) {
                    // There was no matching byte: we have a mismatch, return the current result.
                    return result
                }
                if (byte == triesLimit[triesOffset]) {
                    break
                }
                triesOffset++
            }
            // The matching choice's offset is added past the list: window 10..12 with a match at
            // 11 reads index 14.
            nextStep = triesLimit[triesOffset + triesLimitTill - windowIndex]
            // Move to the next segment if the current one is exhausted.
            if (pos == limit) {
                segment = segment.f!!
                pos = segment.b
                limit = segment.c
                data = segment.a
                if (segment === head) {
                    segment = null // We're exhausted.
                }
            }
        }

        if (nextStep >= 0) {
            // Found a matching option.
            return nextStep
        }
        // Follow the trie to the next node.
        triesOffset = -1 * nextStep
    }

    // Running out of input reports -2 when selectTruncated is set, even if a shorter option
    // already matched.
    return if (selectTruncated) -2 else result
}
