package app.util

import java.security.MessageDigest

/**
 * Hex MD5 digests, used as cache keys for feed URLs.
 */
object Hashing {
    @JvmStatic
    fun hash(value: String): String =
        MessageDigest.getInstance("MD5").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
