package com.cyvinex.s2s.utils

import java.util.UUID

/** Makes the random id that identifies this installation to the measurement collector. */
object IDGen {
    @JvmStatic
    fun generateID(): String = UUID.randomUUID().toString()
}
