package request

/**
 * A request whose endpoint a feed source loads.
 */
interface FeedRequest {
    fun getEndpoint(): String?
}
