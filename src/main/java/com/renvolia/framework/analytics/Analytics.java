package com.renvolia.framework.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvolia.framework.model.Config;
import com.renvolia.framework.utils.Log;

import java.util.Date;

/**
 * The framework's analytics: standard events (category, action, label, value) go to Firebase
 * Analytics when the config's analytics section has googleAnalyticsv3Enabled="true"; otherwise
 * they are only logged.
 */
public class Analytics {

    /** Page tracking. */
    public class AimAnalytics {

        public void pageDidAppear(String pageName) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, pageName);
            log(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

    public final AimAnalytics aimAnalytics = new AimAnalytics();

    /** When the live stream last started playing, or null while it is not playing. */
    public Date streamStartTime;

    private final Context context;
    private final boolean standardEventsEnabled;
    private AudioMode currentAudioMode = AudioMode.DEFAULT_MODE;

    public Analytics(Context context, Config config) {
        this.context = context.getApplicationContext();
        this.standardEventsEnabled = config != null
                && Boolean.parseBoolean(config.getValue("analytics", "googleAnalyticsv3Enabled"));
    }

    public boolean getStandardEventsEnabled() {
        return standardEventsEnabled;
    }

    public void setCurrentAudioMode(AudioMode mode) {
        this.currentAudioMode = mode;
    }

    public void sendAnalyticsEvent(String category, String action, String label, long value) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        params.putString("label", label);
        params.putLong(FirebaseAnalytics.Param.VALUE, value);
        params.putString("audio_mode", currentAudioMode.name());
        log(category == null ? "event" : category.trim().replaceAll("[^A-Za-z0-9_]", "_"), params);
    }

    /** Reports that the stream stopped, with how long it played. */
    public void sendAnalyticsStop() {
        if (streamStartTime == null) return;
        sendAnalyticsEvent("Stream Stop", currentAudioMode.name(), null,
                (new Date().getTime() - streamStartTime.getTime()) / 1000);
        streamStartTime = null;
    }

    private void log(String name, Bundle params) {
        if (standardEventsEnabled) {
            FirebaseAnalytics.getInstance(context).logEvent(name, params);
        } else {
            Log.d("Analytics " + name + " " + params);
        }
    }
}
