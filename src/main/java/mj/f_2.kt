package mj

import kotlinx.coroutines.channels.BroadcastChannel

/** The channel a feed publishes its parsed results to. */
typealias f_2 = BroadcastChannel<*>
