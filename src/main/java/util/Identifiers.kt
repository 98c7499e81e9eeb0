package util

import java.security.MessageDigest

/** A stable identifier for this text: the hex MD5 of its UTF-8 bytes. */
fun String.toIdentifier(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
