// Stand-in for the GfK S2S measurement SDK (com.cyvinex.s2s), whose part this is not in the tree: the ExoPlayer extension whose position the app's DispatchingCallback reads.
package com.cyvinex.s2s.s2sExtension

import com.google.android.exoplayer2.Player

/** Ties s2s measurement to a [player], whose position it reports. */
class S2SExtension(val player: Player) {

    companion object {
        /** The position of [extension]'s player in milliseconds, narrowed to Int. */
        @JvmStatic
        fun a(extension: S2SExtension): Int = extension.player.currentPosition.toInt()
    }
}
