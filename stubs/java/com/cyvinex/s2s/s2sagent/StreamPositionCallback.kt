// Stand-in for the GfK S2S measurement SDK (com.cyvinex.s2s), whose part this is not in the tree: the on-demand position callback the app hands the agent.
package com.cyvinex.s2s.s2sagent

/** Gives the current playback position in milliseconds of on-demand content. */
fun interface StreamPositionCallback {
    fun onCallback(): Int
}
