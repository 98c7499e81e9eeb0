package throttle

/** Limits progress updates to one per intervalMs, starting from lastUpdateMs. */
class ProgressThrottle(val intervalMs: Int, var lastUpdateMs: Long)
