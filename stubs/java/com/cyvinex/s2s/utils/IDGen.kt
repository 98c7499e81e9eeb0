// Stand-in for the GfK S2S measurement SDK (com.cyvinex.s2s), whose part this is not in the tree: the installation id maker CollectorSharedPrefs calls.
package com.cyvinex.s2s.utils

import java.util.UUID

/** Makes the random id that identifies this installation to the measurement collector. */
object IDGen {
    @JvmStatic
    fun generateID(): String = UUID.randomUUID().toString()
}
