package analytics.feed

/** The player's analytics delegate is the analytics tracker itself. */
typealias PlayerDelegate = Analytics
