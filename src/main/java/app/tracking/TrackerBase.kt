package app.tracking

/**
 * Base of the app's event trackers: [parent] is the tracker it reports through, if any, and [id]
 * names the tracked component.
 */
abstract class TrackerBase(val parent: Any?, val id: Int)
