/*
 * Plays each service of a TestConfiguration in turn and records whether it kept playing.
 * startNewTest stops the player, adds an inner listener and plays the first service. After each
 * PLAYING event, the listener waits minServicePlaybackDurationMs before checking; on a
 * TERMINAL_ERROR it acts at once. Either way it calls onServiceFinished, which stores a
 * StreamTestResult for the current service and plays the next one. After the last service,
 * finishTest removes the listener, stops the player and runs HandleTestCompleteJob on an IO
 * coroutine. writeTableToCsv separately writes rows as a CSV file in the cache directory.
 */
package streamtest

import android.content.Context
import android.net.Uri
import app.kotlin.Logger2
import java.io.BufferedWriter
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.Writer
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import playback.AudioEvent
import playback.MediaService
import playback.Player
import androidx.core.net.toFile

class StreamTestHelper(private val player: Player) {

    inner class PlayerEventListener(private val testConfig: TestConfiguration, private val player: Player) :
            playback.PlayerEventListener {
        /**
         * This counts the services already finished, which is also the index of the next service
         * to play.
         */
        private var eventCount = 0
        override fun playerEventReceived(evt: AudioEvent) {
            Logger2.debug(this@StreamTestHelper, "playerEventReceived :- $evt")
            val isPlaybackEvent = evt.event == AudioEvent.EventType.PLAYBACK
            val isErrorEvent = evt.event == AudioEvent.EventType.TERMINAL_ERROR

            if (isPlaybackEvent && evt.playbackState == AudioEvent.PlaybackState.PLAYING) {
                // If an error or another check advances eventCount during the delay, this check is
                // dropped. For example, the snapshot is 0, an error raises the count to 1, and the
                // delayed check returns without acting.
                val checkIndex = eventCount

                CoroutineScope(Dispatchers.IO).launch {
                    Logger2.info(this@StreamTestHelper, "Streaming has started for service, test in ${testConfig.minServicePlaybackDurationMs} ms to see if stream is still playing...")
                    delay(testConfig.minServicePlaybackDurationMs)

                    CoroutineScope(Dispatchers.Main).launch {
                        if (eventCount != checkIndex) return@launch
                        val stillPlaying = player.getPlaybackState() == AudioEvent.PlaybackState.PLAYING
                        // The pre-increment passes the next position. With three services, counts
                        // 1 and 2 play services[1] and services[2], and 3 completes the test.
                        onServiceFinished(++eventCount, testConfig, stillPlaying, null) {
                            finishTest(testConfig, this@PlayerEventListener, results)
                        }
                    }
                }


            } else if (isErrorEvent) {

                // An error ends the current service at once, with the message taken from the event
                // data, or null when none is present.
                onServiceFinished(++eventCount, testConfig, false, evt.data?.getString("error_message")) {
                    finishTest(testConfig, this, results)
                }
            }
        }
    }


    internal val listeners = CopyOnWriteArrayList<Completion>()

    /**
     * Results keep insertion order. A service that finishes twice overwrites its entry but keeps
     * its first position.
     */
    val results = LinkedHashMap<MediaService, StreamTestResult>()


    interface Completion {
        fun onDone()
    }

    private fun finishTest(testConfig: TestConfiguration, listener: PlayerEventListener, results: LinkedHashMap<MediaService, StreamTestResult>) {
        Logger2.info(this, "Testing has completed for ${testConfig.testName}")
        player.removeListener(listener)
        player.stop()

        CoroutineScope(Dispatchers.IO).launch {
            HandleTestCompleteJob(this@StreamTestHelper, results, testConfig).run()
        }
    }

    // Records the result for the current service, then plays the service at [index] or completes when none is left.
    fun onServiceFinished(index: Int, testConfig: TestConfiguration, isSuccess: Boolean, error: String?, onComplete: () -> Unit) {
        Logger2.info(this, "Service finished streaming, success : $isSuccess")

        // Results are keyed by whatever service the player reports, and nothing is recorded when
        // it reports none.
        val currentService = player.getCurrentService()

        if (currentService != null) {
            results[currentService] = StreamTestResult(isSuccess, error)
        }

        if (index < testConfig.services.count()) {
            testConfig.services[index].play(null)
        } else {
            onComplete()
        }
    }


    fun startNewTest(testConfig: TestConfiguration) {

        // Each test gets a new listener whose count starts at 0.
        val listener = PlayerEventListener(testConfig, player)

        CoroutineScope(Dispatchers.Main).launch {
            player.stop() // stop any current audio before test starts
            player.addListener(listener)
            // With no services, the test finishes at once and results stays as it was.
            if (testConfig.services.count() > 0) {
                testConfig.services[0].play(null) // start immediately
            } else {
                finishTest(
                        testConfig,
                        listener,
                        results
                )
            }
        }
    }

    /**
     * A field is quoted only when it contains a comma, a quote, CR or LF, and inner quotes are
     * doubled. For example, a"b,c becomes "a""b,c".
     */
    private fun csvField(value: String): String =
            if (value.contains(',') || value.contains('"') || value.contains('\n') || value.contains('\r'))
                "\"" + value.replace("\"", "\"\"") + "\""
            else value

    fun writeTableToCsv(context: Context, fileName: String, headerRow: List<String>, dataRows: List<List<String>>) :
            Uri? {
        Logger2.info(this, "writeTableToCSV $fileName ...")
        try {
            // A missing cache directory makes the export return null without writing anything.
            val cacheUri = Uri.fromFile(context.cacheDir ?: return null) ?: return null
            // The name gets ".csv" appended, so "results" becomes results.csv in the cache
            // directory.
            val outPutUri = Uri.withAppendedPath(cacheUri, "$fileName.csv")

            val file = outPutUri.toFile()

            // remove any previous export
            if (file.exists()) {
                file.delete()
            }

            // write data in file
            val outputStream = context.contentResolver.openOutputStream(outPutUri)
            // A null stream is turned into an IOException, so the catch below returns null.
            if (outputStream != null) {
                val writer: Writer = BufferedWriter(OutputStreamWriter(outputStream))
                // Fields are joined with ","; a field holding a comma, quote or newline is quoted. Each row ends with a newline.
                writer.write(headerRow.joinToString(",") { csvField(it) })
                writer.write("\n")
                for (row in dataRows) {
                    writer.write(row.joinToString(",") { csvField(it) })
                    writer.write("\n")
                }

                writer.close()

                outputStream.flush()
                outputStream.close()
            } else {
                throw IOException("Output stream can't be null")
            }
            return outPutUri
        } catch (e: Exception) {
            // Any exception is logged and yields null instead of a Uri.
            Logger2.error(this, e)
            return null
        }
    }
}
