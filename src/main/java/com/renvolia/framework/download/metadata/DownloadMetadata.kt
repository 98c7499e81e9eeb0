package com.renvolia.framework.download.metadata

import java.io.Serializable

/**
 * What is kept about a finished download: the request url, its title and where its content is.
 * Stored with Java serialization, keyed by url.
 */
data class DownloadMetadata(
    val url: String,
    val title: String?,
    val contentUri: String?
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
