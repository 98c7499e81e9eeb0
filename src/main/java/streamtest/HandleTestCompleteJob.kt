/*
 * Turns finished stream test results into CSV reports and then hands off to a main-thread step.
 * run writes an overview table with one row per service, plus a detailed table with a header row
 * per IP source followed by HQ and LQ sub-rows. It collects the URIs that the helper returns for
 * each table. ReportSender emails those files with the log files when shareReport is set. It then
 * calls onDone on every helper listener.
 */
package streamtest

import android.net.Uri
import androidx.core.content.FileProvider
import debug.DebugManager
import email.EmailSender
import androidx.core.net.toFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.FileLogger
import playback.MediaService
import playback.PlaybackSourceItem
import playback.SourceType
import utils.infov

internal class HandleTestCompleteJob(
    private val helper: StreamTestHelper,
    private val results: HashMap<MediaService, StreamTestResult>,
    private val configuration: TestConfiguration
) {

    fun run() {
        val testName = configuration.testName
        val file = "${testName}_report"
        val ctx = DebugManager.context

        // Without a DebugManager context no files are written and the sender gets an empty list.
        // The send step still runs, so listeners still get onDone.
        val uris: List<Uri> = if (ctx == null) mutableListOf() else {
            val uris = mutableListOf<Uri>()

            // create overview CSV file
            val reportOverview = run {
                // This shadows the outer base name. For example, testName "night" gives
                // night_report_overview.
                val file = "${file}_overview"
                val headers = listOf("Service Name", "Success", "Error Message")
                val list = mutableListOf<List<String>>()
                for (result in results) {
                    val service = result.key
                    val result = result.value

                    val serviceName = service.getTitle() ?: ""
                    list.add(listOf(serviceName, "${result.success}", result.errorMessage ?: ""))
                }
                helper.writeTableToCsv(ctx, file, headers, list)
            }
            // writeTableToCsv can return null, and in that case this report is left out of the
            // attachments.
            reportOverview?.let { uris.add(it) }

            // create detailed CSV file
            val reportDetail = run {
                val file = "${file}_detailed"
                val headers =
                    listOf("Service Name", "HQ/LQ", "URL", "Mime-Type", "Error", "Error Message")

                val list = mutableListOf<List<String>>()
                for (result in results) {
                    val service = result.key
                    val serviceName = service.getTitle() ?: ""
                    val sources = service.getSources()[SourceType.IP] ?: listOf()
                    for (source in sources) {
                        // Header row naming the service, with the other five cells blank. The HQ
                        // and LQ rows under it leave the name cell empty.
                        list.add(listOf(serviceName, "", "", "", "", ""))

                        // hq sub-item
                        run {
                            val item = mutableListOf<String>()
                            item.add("")
                            item.add("HQ")
                            // Only a PlaybackSourceItem is read here. Any other source gets four
                            // blank cells, so every row keeps six columns.
                            if (source is PlaybackSourceItem) {
                                item.add(source.getPlaybackEntry()?.getPlaybackEntry() ?: "")
                                item.add(source.getPlaybackEntry()?.getPlaybackItem() ?: "")
                                // The cell is "true" only when hasFailed() returns true. A false
                                // result or a missing entry leaves it blank.
                                item.add(if (source.getPlaybackEntry()?.hasFailed() == true) "true" else "")
                                item.add(source.getPlaybackEntry()?.isReady() ?: "")
                            } else {
                                item.add("")
                                item.add("")
                                item.add("")
                                item.add("")
                            }
                            list.add(item)
                        }

                        // lq sub-item
                        run {
                            val item = mutableListOf<String>()
                            item.add("")
                            item.add("LQ")
                            if (source is PlaybackSourceItem) {
                                item.add(source.getPlaybackItem()?.getPlaybackEntry() ?: "")
                                item.add(source.getPlaybackItem()?.getPlaybackItem() ?: "")
                                item.add(if (source.getPlaybackItem()?.hasFailed() == true) "true" else "")
                                item.add(source.getPlaybackItem()?.isReady() ?: "")
                            } else {
                                item.add("")
                                item.add("")
                                item.add("")
                                item.add("")
                            }
                            list.add(item)
                        }
                    }
                }

                helper.writeTableToCsv(ctx, file, headers, list)
            }
            reportDetail?.let { uris.add(it) }

            uris
        }

        // invoke any post complete tasks on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            val reportSender = ReportSender(configuration, helper, uris, results)
            reportSender.send()
        }
    }

    /**
     * Holds what run produced. send is its only entry point and is called from the main-thread
     * coroutine.
     */
    class ReportSender(
        private val configuration: TestConfiguration,
        private val helper: StreamTestHelper,
        private val uris: List<Uri>,
        private val results: HashMap<MediaService, StreamTestResult>
    ) {

        fun send() {
            // send report
            if (configuration.shareReport) {
                helper.infov("Sending report...")
                val ctx = DebugManager.context
                if (ctx != null) {
                    val htmlUris = mutableListOf<Uri>()

                    for (uri in uris) {
                        // toFile() accepts only file-scheme URIs. Each one is rewrapped as a
                        // content URI under the debug.InitProvider authority so the receiving app
                        // can open it.
                        val htmlUri = FileProvider.getUriForFile(
                            ctx, "${ctx.packageName}.debug.InitProvider", uri.toFile()
                        )
                        htmlUris.add(htmlUri)
                    }

                    // send emails
                    val es = "Stream Test Report ${ctx.packageName}"
                    val attachments = mutableListOf<Uri>()
                    attachments.addAll(htmlUris)
                    attachments.addAll(FileLogger.findLogFiles())
                    // The subject includes the package name and the body is empty. Recipients come
                    // from DebugManager.config.emails.
                    val emailSender = EmailSender(arrayOf<String?>(*DebugManager.config.emails), es, "", attachments)
                    emailSender.send(ctx)
                }
            }

            // complete other listeners
            for (listener in helper.listeners) {
                listener.onDone()
            }
        }

    }

}
