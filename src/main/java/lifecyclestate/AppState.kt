package lifecyclestate

/**
 * Process-wide activity counts and flags kept by the lifecycle manager.
 */
class AppState {
    var foreground = false
    var createdCount = 0
    var startedCount = 0

    /** Set by a back press; a newly created activity clears it again. */
    var backPressExit = false
}
