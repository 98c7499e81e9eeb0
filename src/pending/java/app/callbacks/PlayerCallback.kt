/*
 * Bundles many callback interfaces into one class, like DispatchingCallback. Each override casts
 * the shared target to the type its callback needs, so calling a callback with a mismatched target
 * throws ClassCastException. The handled cases include search-list activity results, DRM manager
 * lookup, sample-position clamping, codec support scoring, refresh-rate frame timing, state
 * saving, stream-position and heartbeat hooks, and deleting report files after a crash report is
 * enqueued.
 */
package app.callbacks

import android.os.Bundle
import android.util.Log
import android.view.Display
import androidx.fragment.app.Fragment
import app.analyticsbridge.DeferredAnalytics
import app.crashreport.ReportCoordinator
import app.crashreport.SessionReport
import app.crashreport.store.ReportFileStore
import app.crashreport.store.SessionFileFilter
import app.drm.DrmManagerSource
import app.events.StateSaver
import app.extractor.SeekHelper
import app.extractor.StreamMetadata
import app.kotlin.Logger2
import app.media.util.EventFlags
import app.media.util.ListenerList
import app.media.util.MediaUtil
import app.position.PositionCallbacks
import app.search.list.SearchContainerFragment
import app.search.list.SearchListFragment
import app.source.SourceEvents
import app.tasks.TaskContinuation
import app.tasks.TaskResult
import app.video.FrameReleaseHelper
import au.com.quavovan.model.stations.StationRepo
import com.cyvinex.s2s.collector.AsyncCallback
import com.cyvinex.s2s.collector.Collector
import com.cyvinex.s2s.heartbeat.IHeartbeatCallback
import com.cyvinex.s2s.processor.Processor
import com.cyvinex.s2s.s2sExtension.S2SExtension
import com.cyvinex.s2s.s2sagent.StreamPositionCallback
import com.cyvinex.s2s.streamPositionManager.IStreamPositionCallback
import com.cyvinex.s2s.streamPositionManager.StreamPositionManager
import com.google.android.exoplayer2.m_2
import com.google.android.exoplayer2.p_2
import com.google.android.exoplayer2.v
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil

class PlayerCallback(val target: Any, type: Int)
    : PositionCallbacks.Source, androidx.activity.result.b_2<Any?>, AsyncCallback, IHeartbeatCallback,
      StreamPositionCallback, IStreamPositionCallback, ListenerList.IterationDone, ListenerList.Event,
      SeekHelper.TimeConverter, MediaCodecUtil.e<Any?>, DrmManagerSource, SourceEvents.Listener,
      FrameReleaseHelper.DisplayHelper.Listener, StateSaver, TaskContinuation {

    override fun a(result: Any?) {
        val host: Fragment = this.target as SearchListFragment
        val activityResult = result as androidx.activity.result.a_2
        // Only result code -1 with non-null data and a non-null extra_type is handled. The share
        // and favourite results are only logged a second time.
        if (activityResult.a == -1) {
            val data = activityResult.c
            if (data != null) {
                val resultType = data.getStringExtra("extra_type")
                if (resultType != null) {
                    Logger2.logDebug(host, "Result type: $resultType")
                    when (resultType) {
                        "dialog_share" -> Logger2.logDebug(host, "Result type: $resultType")
                        "dialog_recently_played" -> {
                            val stationId = data.getStringExtra("extra_station_id")
                            // When a station is found, the grandparent fragment must be a
                            // SearchContainerFragment, because a different or missing grandparent
                            // makes the cast throw.
                            val station = StationRepo.getStationById(stationId)
                            if (station != null) {
                                (host.parentFragment?.parentFragment as SearchContainerFragment)
                                    .openStation(station)
                            }
                        }
                        "dialog_favourite" -> Logger2.logDebug(host, "Result type: $resultType")
                    }
                }
            }
        }
    }

    /**
     * Returns the target itself as the manager, and the media item is not consulted.
     */
    override fun provideDrmSessionManager(mediaItem: p_2): com.google.android.exoplayer2.drm.d_2 {
        val manager = this.target as com.google.android.exoplayer2.drm.d_2
        return manager
    }

    override fun clampPosition(timeUs: Long): Long {
        val target = this.target as StreamMetadata
        // Converts microseconds to a sample index, multiplying before dividing to keep precision.
        // The result is clamped to the range 0 to totalSamples - 1. For example, 2,500,000 µs at
        // 44,100 Hz gives 110,250, which becomes 99,999 when totalSamples is 100,000.
        return MediaUtil.constrainValue(
            timeUs * target.sampleRate / 1000000L,
            0L,
            target.totalSamples - 1L,
        )
    }

    override fun d(p0: Any?): Int {
        val host = this.target as m_2
        val codec = p0 as com.google.android.exoplayer2.mediacodec.d_2

        // Returns 1 if the codec check passes and 0 if it fails. It returns -1 when the check
        // throws DecoderQueryException, and any other exception propagates.
        var score = -1
        try {
            score = if (codec.c(host)) 1 else 0
        } catch (e: MediaCodecUtil.DecoderQueryException) {
        }
        return score
    }

    fun updateRefreshRate(display: Display?) {
        val host = this.target as FrameReleaseHelper
        if (display != null) {
            // For example, a 60 Hz display gives 16,666,666 ns per frame, and the 80% offset is
            // 13,333,332 ns.
            host.frameDurationNs = (1000000000.0 / display.refreshRate).toLong()
            host.frameOffsetNs = host.frameDurationNs * 80L / 100L
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // Without a display, both fields get the same fixed negative value instead of a
            // computed duration.
            host.frameDurationNs = -9223372036854775807L
            host.frameOffsetNs = -9223372036854775807L
        }
    }

    /**
     * Saving is handed to the DeferredAnalytics delegate using the same bundle.
     */
    override fun saveState(outState: Bundle) {
        val host = this.target as DeferredAnalytics
        host.delegate.saveState(outState)
    }

    override fun onPrepared(p0: Any?, p1: EventFlags) {
        val render = p0 as v.b_2
        render.w()
    }

    override fun getStreamPosition(): Long {
        val target = this.target as StreamPositionCallback
        return StreamPositionManager.a(target)
    }

    override fun invoke(p1: Any?) {
        val target = this.target as com.google.android.exoplayer2.j_2
        val eventPublisher = p1 as v.b_2
        eventPublisher.k(target.x)
    }

    /**
     * A null result from S2SExtension.d is passed through unchanged.
     */
    override fun onCallback(): Int? {
        val target = this.target as S2SExtension
        val result: Int? = S2SExtension.d(target)
        return result
    }

    override fun onCompletion() {
        val target = this.target as Processor
        target.createEventHeartbeat()
    }

    override fun onFinish() {
        val target = this.target as Collector
        Collector.b(target)
    }

    /**
     * On success, this logs the enqueue at debug level and deletes the session's files from three
     * report folders, then returns true. On failure, it logs a warning with the task's exception,
     * deletes nothing and returns false.
     */
    override fun then(task: TaskResult): Boolean {
        val host = this.target as ReportCoordinator
        var receiver = false

        if (task.isSuccessful()) {
            // The task result must be a SessionReport, or the cast throws.
            val report = task.getResult() as SessionReport
            val message = "Crashlytics report successfully enqueued to DataTransport: " + report.getSessionId()
            // The debug message is written only when the FirebaseCrashlytics tag is loggable at
            // DEBUG.
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            val reportId = report.getSessionId()
            val fileStore = host.reportStore
            val filter = SessionFileFilter(reportId)
            // Each folder is listed with a filter built from the session id, so only files
            // accepted for that session are combined and deleted.
            val fsCompletedReport = ReportFileStore.listFiles(fileStore.completedReports, filter)
            val fsOpenSessions = ReportFileStore.listFiles(fileStore.openSessions, filter)
            val fsNativeReports = ReportFileStore.listFiles(fileStore.nativeReports, filter)
            for (f in ReportFileStore.combine(fsCompletedReport, fsOpenSessions, fsNativeReports)) {
                f.delete()
            }
            receiver = true
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException())
        }
        return receiver
    }

}
