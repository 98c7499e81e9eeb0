package app.core

import okio.BufferedSource

/** A result read at [timestamp] for [owner], whose data [handler] supplies. */
abstract class TimedResult {
    abstract val timestamp: Long
    abstract val owner: Handle
    abstract val handler: BufferedSource
}
