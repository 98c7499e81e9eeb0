package download

/**
 * One file to download. Equality is by url, so a request matches its copies in the queues.
 */
data class DownloadRequest(val url: String, val title: String? = null) {
    /** 0 to 100. */
    var progress: Float = 0f

    override fun equals(other: Any?): Boolean = other is DownloadRequest && other.url == url

    override fun hashCode(): Int = url.hashCode()
}
