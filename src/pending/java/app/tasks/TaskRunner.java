/*
 * Bundles many short deferred actions into one Runnable. kind picks the action, and target and
 * argument are cast to the types that action expects, so a mismatched pairing throws
 * ClassCastException inside run. The actions forward callbacks, queue and log analytics events,
 * finish a scheduled job and apply a player state update. They also deliver player, audio and
 * video events, acquire a DRM session, and read cast volume or playback state into reference
 * holders. Each instance runs one action and keeps nothing afterwards.
 */
package app.tasks;

import android.app.job.JobParameters;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import app.auth2.AuthTasks;
import app.auth2.ContextProvider;
import app.auth2.MediaSource;
import app.cast2.CastPlayer;
import app.crash.ExceptionGuard;
import app.kotlin.BooleanRef;
import app.kotlin.ObjectRef;

import appevents.AccessTokenAppId;
import appevents.AppEvent;
import appevents.AppEventQueue;
import appevents.AppEventsLogger;
import appevents.FlushBehavior;
import appevents.FlushReason;
import appevents.SessionEventsState;

import castclient.UnitValue;

import caststatus.CastStatus;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.d0_2;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.c_2;
import com.google.android.exoplayer2.j_2;
import com.google.android.exoplayer2.l_2;
import com.google.android.exoplayer2.m_2;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.w_2;

import decoder.DecoderStats;

import dispatch.Dispatcher;

import eventlogging.EventLogger;

import eventstore.EventCollection;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mediaperiod.PeriodId;

import notifier.ResultNotifier;

import playback.AudioEvent;

import playerinfo.MultiTimeline;
import playerinfo.PlayerInfo;

import playerutil.PlayerDebug;
import playerutil.PlayerUtil;

import video.VideoEventListener;
import video.VideoSize;

import wrapper.ValueWrapper;

public final class TaskRunner implements Runnable {

    /**
     * Values 1 to 17 each have a case; every other value, including 0 and negatives, runs the cast
     * playback-state read in default.
     */
    public final int kind;

    /**
     * Its type depends on kind; kind 4 uses only target and kind 7 only argument.
     */
    public final Object target;

    public final Object argument;

    public TaskRunner(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean positionDiscontinuity;
        switch (this.kind) {
            case 1:
                AuthTasks.Callback callback = (AuthTasks.Callback) this.target;
                MediaSource mediaSource = (MediaSource) this.argument;
                int requestCode = MediaSource.requestCode;
                ((AuthTasks.Listener) callback).onDone();
                return;
            case 2:
                AccessTokenAppId accessTokenAppId = (AccessTokenAppId) this.target;
                AppEvent appEvent = (AppEvent) this.argument;
                String tag = AppEventQueue.TAG;
                // While ExceptionGuard reports AppEventQueue as tracked, the event is dropped.
                if (ExceptionGuard.isTracked(AppEventQueue.class)) {
                    return;
                }
                try {
                    EventCollection eventCollection = AppEventQueue.eventCollection;
                    // The event is added under the collection's lock; an access token id with no
                    // session state loses it.
                    synchronized (eventCollection) {
                        SessionEventsState sessionState = eventCollection.getSessionState(accessTokenAppId);
                        if (sessionState != null) {
                            sessionState.addEvent(appEvent);
                        }
                    }
                    ScheduledThreadPoolExecutor backgroundExecutor = AppEventsLogger.backgroundExecutor;
                    FlushBehavior flushBehavior = AppEventsLogger.FlushState.getFlushBehavior();
                    EventCollection currentCollection = AppEventQueue.eventCollection;
                    // Unless flushing is explicit-only, more than FLUSH_THRESHOLD events flush
                    // now. Otherwise one flush is scheduled 15 seconds out, and no other is added
                    // while one is pending. Example: with explicit-only flushing the count is
                    // never checked, so this code only schedules the timed flush.
                    if (flushBehavior != FlushBehavior.EXPLICIT_ONLY && currentCollection.getEventCount() > AppEventQueue.FLUSH_THRESHOLD) {
                        AppEventQueue.flush(FlushReason.EVENT_THRESHOLD);
                    } else if (AppEventQueue.scheduledFlush == null) {
                        AppEventQueue.scheduledFlush = AppEventQueue.executor.schedule(AppEventQueue.flushRunnable, 15L, TimeUnit.SECONDS);
                    }
                    return;
                } catch (Throwable queueError) {
                    ExceptionGuard.report(AppEventQueue.class, queueError);
                    return;
                }
            case 3:
                String eventName = (String) this.target;
                Bundle parameters = (Bundle) this.argument;
                EventLogger eventLogger = EventLogger.INSTANCE;
                // Skips logging while EventLogger is tracked by ExceptionGuard; errors from the
                // logger are reported the same way as in kind 2.
                if (ExceptionGuard.isTracked(EventLogger.class)) {
                    return;
                }
                try {
                    // Builds a new logger on the shared context for each event and logs the name
                    // with its parameter bundle.
                    new AppEventsLogger(ContextProvider.getContext(), null).logEvent(parameters, eventName);
                    return;
                } catch (Throwable loggerError) {
                    ExceptionGuard.report(EventLogger.class, loggerError);
                    return;
                }
            case 4:
                ResultNotifier.Callback resultCallback = (ResultNotifier.Callback) this.target;
                ResultNotifier resultNotifier = ResultNotifier.INSTANCE;
                resultCallback.onSuccess();
                return;
            case 5:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.argument;
                int serviceConstant = JobInfoSchedulerService.a;
                // Passes false to jobFinished, so the job scheduler is told not to reschedule the
                // job.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            case 6:
                j_2 player = (j_2) this.target;
                l_2.d_2 update = (l_2.d_2) this.argument;
                // Subtracts the update's c from the player's s. The main update below runs only
                // when s reaches 0, while d and f copy their values in every case. Example: s of 3
                // with c of 1 leaves 2 and returns after the copies.
                int pendingOperations = player.s - update.c;
                player.s = pendingOperations;
                if (update.d) {
                    player.t = update.e;
                    player.u = true;
                }
                if (update.f) {
                    player.v = update.g;
                }
                if (pendingOperations == 0) {
                    d0_2 newTimeline = update.b.timeline;
                    // When the old timeline's p() is false and the new one's is true, B and C are
                    // reset to -1 and 0.
                    if (!player.A.timeline.p() && newTimeline.p()) {
                        player.B = -1;
                        player.C = 0L;
                    }
                    if (!newTimeline.p()) {
                        // A timeline whose p() is false must be a MultiTimeline. Its parts are
                        // handed in order to the entries of l, and checkState is given whether the
                        // two lists match in length.
                        List timelines = Arrays.asList(((MultiTimeline) newTimeline).timelines);
                        PlayerDebug.checkState(timelines.size() == player.l.size());
                        for (int index = 0; index < timelines.size(); index++) {
                            ((j_2.a_2) player.l.get(index)).b = (d0_2) timelines.get(index);
                        }
                    }
                    // Stays at this value unless a discontinuity position is computed below.
                    long discontinuityPositionUs = -9223372036854775807L;
                    if (player.u) {
                        // With u set, a discontinuity is reported unless the update keeps both A's
                        // period id and, as its discontinuity position, A's current position.
                        if (update.b.periodId.equals(player.A.periodId) && update.b.discontinuityPositionUs == player.A.positionUs) {
                            positionDiscontinuity = false;
                        } else {
                            positionDiscontinuity = true;
                        }
                        if (positionDiscontinuity) {
                            if (!newTimeline.p() && !update.b.periodId.isAd()) {
                                PlayerInfo playerInfo = update.b;
                                PeriodId periodId = playerInfo.periodId;
                                long startPositionUs = playerInfo.discontinuityPositionUs;
                                d0_2.b_2 period = player.k;
                                newTimeline.g(periodId.periodUid, period);
                                // For a non-ad period, the reported position is offset by field f
                                // of the period that g fills. Example: a position of 2000 with f
                                // of 500 gives 2500. Ads, and timelines whose p() is true, use the
                                // update's position as is.
                                discontinuityPositionUs = startPositionUs + period.f;
                            } else {
                                discontinuityPositionUs = update.b.discontinuityPositionUs;
                            }
                        }
                    } else {
                        positionDiscontinuity = false;
                    }
                    player.u = false;
                    player.I(update.b, 1, player.v, false, positionDiscontinuity, player.t, discontinuityPositionUs, -1);
                    return;
                }
                return;
            case 7:
                w_2 message = (w_2) this.argument;
                try {
                    // Waits for the message's monitor before delivering it.
                    synchronized (message) {
                    }
                    try {
                        message.a.p(message.d, message.e);
                        return;
                    } finally {
                        // b(true) runs on the message whether delivery returned or threw.
                        message.b(true);
                    }
                } catch (ExoPlaybackException deliveryError) {
                    // A playback exception from delivery is logged and rethrown unchecked, so it
                    // ends run on the calling thread.
                    PlayerDebug.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", deliveryError);
                    throw new RuntimeException(deliveryError);
                }
            case 8:
                com.google.android.exoplayer2.audio.a_2.a_3 audioDispatcher = (com.google.android.exoplayer2.audio.a_2.a_3) this.target;
                DecoderStats decoderStats = (DecoderStats) this.argument;
                int sdkInt = PlayerUtil.SDK_INT;
                audioDispatcher.b.R(decoderStats);
                return;
            case 9:
                DefaultDrmSessionManager.c_2 sessionReference = (DefaultDrmSessionManager.c_2) this.target;
                m_2 format = (m_2) this.argument;
                DefaultDrmSessionManager defaultDrmSessionManager = sessionReference.this$0;
                // A new session is acquired only while p is non-zero and the reference's d is
                // unset; otherwise the format is ignored.
                if (defaultDrmSessionManager.p != 0 && !sessionReference.d) {
                    Looper looper = defaultDrmSessionManager.t;
                    // Fails early when no looper is set.
                    looper.getClass();
                    sessionReference.c = defaultDrmSessionManager.d(looper, sessionReference.a, format, false);
                    // The reference is added to n only after its c is set.
                    defaultDrmSessionManager.n.add(sessionReference);
                    return;
                }
                return;
            case 10:
                c_2.a_2 eventEntry = (c_2.a_2) this.target;
                c_2 eventListener = (c_2) this.argument;
                eventListener.O(eventEntry.a, eventEntry.b);
                return;
            case 11:
                AdsMediaSource adsMediaSource = (AdsMediaSource) this.target;
                AdsMediaSource.c_2 componentListener = (AdsMediaSource.c_2) this.argument;
                adsMediaSource.l.d(adsMediaSource, componentListener);
                return;
            case 12:
                com.google.android.exoplayer2.source.hls.playlist.a_2.b_2 playlistBundle = (com.google.android.exoplayer2.source.hls.playlist.a_2.b_2) this.target;
                Uri uri = (Uri) this.argument;
                // j is cleared before b is called with the uri.
                playlistBundle.j = false;
                playlistBundle.b(uri);
                return;
            case 13:
                VideoEventListener.Dispatcher videoDispatcher = (VideoEventListener.Dispatcher) this.target;
                DecoderStats decoderStats2 = (DecoderStats) this.argument;
                // Waits until the counters are no longer being updated.
                synchronized (decoderStats2) {
                }
                VideoEventListener videoListener = videoDispatcher.listener;
                int sdkInt2 = PlayerUtil.SDK_INT;
                videoListener.onVideoDisabled(decoderStats2);
                return;
            case 14:
                VideoEventListener.Dispatcher videoDispatcher2 = (VideoEventListener.Dispatcher) this.target;
                VideoSize videoSize = (VideoSize) this.argument;
                int sdkInt3 = PlayerUtil.SDK_INT;
                videoDispatcher2.listener.onVideoSizeChanged(videoSize);
                return;
            case 15:
                VideoEventListener.Dispatcher videoDispatcher3 = (VideoEventListener.Dispatcher) this.target;
                Exception exc = (Exception) this.argument;
                int sdkInt4 = PlayerUtil.SDK_INT;
                videoDispatcher3.listener.onVideoError(exc);
                return;
            case 16:
                Dispatcher.Listener valueListener = (Dispatcher.Listener) this.target;
                // The argument must be a ValueWrapper; the listener receives its value, not the
                // wrapper.
                valueListener.onValue(((ValueWrapper) this.argument).value);
                return;
            case 17:
                CastPlayer castPlayer = (CastPlayer) this.target;
                BooleanRef booleanRef = (BooleanRef) this.argument;
                UnitValue unitValue = castPlayer.mediaClient;
                // Without a media client or a status, volume stays 1.0; otherwise the status
                // volume is cast to float.
                CastStatus status = unitValue != null ? unitValue.getStatus() : null;
                float volume = 1.0f;
                if (status != null) {
                    volume = (float) status.volume;
                }
                castPlayer.volume = volume;
                // The holder is set to true only after the volume is stored.
                booleanRef.element = true;
                return;
            default:
                CastPlayer castPlayer2 = (CastPlayer) this.target;
                ObjectRef objectRef = (ObjectRef) this.argument;
                UnitValue unitValue2 = castPlayer2.mediaClient;
                if (unitValue2 != null) {
                    // Maps player state 2 to PLAYING, 3 to PAUSED and 4 to BUFFERING; any other
                    // state, and a missing media client, give STOPPED.
                    int playerState = unitValue2.getPlayerState();
                    if (playerState != 2) {
                        if (playerState != 3) {
                            if (playerState != 4) {
                                objectRef.element = AudioEvent.PlaybackState.STOPPED;
                                return;
                            } else {
                                objectRef.element = AudioEvent.PlaybackState.BUFFERING;
                                return;
                            }
                        }
                        objectRef.element = AudioEvent.PlaybackState.PAUSED;
                        return;
                    }
                    objectRef.element = AudioEvent.PlaybackState.PLAYING;
                    return;
                }
                objectRef.element = AudioEvent.PlaybackState.STOPPED;
                return;
        }
    }
}
