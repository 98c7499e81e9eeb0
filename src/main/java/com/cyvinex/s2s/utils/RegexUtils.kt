package com.cyvinex.s2s.utils

class RegexUtils {
    /**
     * Anchored at both ends, so any other character anywhere rejects the whole string.
     */
    companion object {
        /**
         * Matches uuids made up only of zeros and dashes
         */
        val uuIdZeroRegex =
            "^[0-]*\$".toRegex()

    }
}
