/*
 * Stream test settings; minimum playback defaults to 15,000 ms, sharing to on.
 */
package streamtest

import playback.MediaService

data class TestConfiguration(
    val testName: String,
    val services: List<MediaService>,
    val minServicePlaybackDurationMs: Long = (1000 * 15).toLong(),
    val shareReport: Boolean = true
)
