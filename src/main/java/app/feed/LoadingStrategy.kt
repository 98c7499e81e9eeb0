/*
 * Orders the use of network and disk when loading a feed; FeedConfig defaults to
 * NETWORK_FALLBACK_TO_DISK.
 */
package app.feed

enum class LoadingStrategy {
    NETWORK_FALLBACK_TO_DISK,
    DISK_THEN_NETWORK,
    NETWORK_ONLY,
    DISK_ONLY
}
