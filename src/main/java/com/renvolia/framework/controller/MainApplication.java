/*
 * Becomes the static instance in onCreate. It counts started activities to call
 * appComingToForeground and appGoingIntoBackground, and keeps the created activities so exit can
 * finish them. initFramework runs load on a new thread, which fetches the config over HTTP when
 * online, falls back to the raw resource, loads settings and analytics, checks the disabled flag
 * and minimum version, and posts the status to the listener on the main thread. The setters must
 * be called before initFramework, because load reads the fields they set. streamTimer keeps
 * analytics.streamStartTime in step with the player state.
 */
package com.renvolia.framework.controller;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.renvolia.framework.analytics.Analytics;
import com.renvolia.framework.model.Config;
import com.renvolia.framework.model.Settings;
import com.renvolia.framework.model.okhttp3.Feed;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The framework's application: loads the start-up config (from its URL, else from the bundled raw
 * resource), the saved settings and analytics, then reports to a FrameworkInitialisedListener.
 * It also tracks whether any activity is visible and tells subclasses when the app goes into the
 * background or comes back.
 */
public abstract class MainApplication extends StreamingApplication {

    /**
     * load returns only five of these: INITIALISED, NO_NETWORK, NO_CONFIG, DISABLED and
     * FORCE_UPDATE.
     */
    public enum InitStatus {
        STATUS_INITIALISED,
        STATUS_NO_NETWORK,
        STATUS_TIMEOUT,
        STATUS_NO_CONFIG,
        STATUS_NO_STATIONS,
        STATUS_OTA_UPDATE_AVAILABLE,
        STATUS_FORCE_UPDATE,
        STATUS_DISABLED,
        STATUS_UNEXPECTED_ERROR
    }

    public interface FrameworkInitialisedListener {
        void onFrameworkInitialised(InitStatus status, Object data);
    }

    /**
     * Public static and set in onCreate, so getInstance returns null until the application has
     * been created.
     */
    public static MainApplication theApp;

    public static MainApplication getInstance() {
        return theApp;
    }

    /**
     * Assigned by load only after a config has been parsed. A NO_NETWORK or NO_CONFIG result
     * leaves it unchanged.
     */
    public Config config;
    public Settings settings = new Settings();
    public Handler handler;
    public Analytics analytics;
    public Location currentLocation;
    public boolean frameworkInitialised = false;
    public String appName;
    public String appId;
    public Feed playoutFeed;
    public Feed epgFeed;

    protected Class<?> chromecastServiceClass;
    private Class<?> introActivityClass;
    private Class<?> alarmReceiverClass;
    private Class<?> reminderReceiverClass;
    private boolean networkRequired = false;
    private String configUrl;
    private int configResId;
    private String stationsUrl;
    private int stationsResId;
    private long alarmTimer;
    /**
     * Number of activities between onStart and onStop; zero means the app is in the background.
     */
    private int startedActivities = 0;
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        theApp = this;
        handler = new Handler(Looper.getMainLooper());
        // Lets streamTimer see every player event from the start of the process.
        addAudioEventListener(streamTimer);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment, so the callback fires on the change from 0 to 1. When one
                // activity opens another, the new one starts before the old one stops, so the
                // count never drops to 0 and no background/foreground pair is sent.
                if (startedActivities++ == 0) appComingToForeground();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement, so this fires only when the last started activity stops (count 1
                // to 0).
                if (--startedActivities == 0) appGoingIntoBackground();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        });
    }

    /** Where the config comes from: its URL, and a raw resource used when the URL can't be read. */
    public void setConfigLocation(String url, int rawResId) {
        this.configUrl = url;
        this.configResId = rawResId;
    }

    /** Where the station list comes from: its URL, and a bundled raw resource. */
    public void setStationsLocation(String url, int rawResId) {
        this.stationsUrl = url;
        this.stationsResId = rawResId;
    }

    public void setIntroActivityClass(Class<?> cls) {
        this.introActivityClass = cls;
    }

    public void setAlarmReceiverClass(Class<?> cls) {
        this.alarmReceiverClass = cls;
    }

    public Class<?> getAlarmReceiverClass() {
        return alarmReceiverClass;
    }

    public void setReminderReceiverClass(Class<?> cls) {
        this.reminderReceiverClass = cls;
    }

    public void setChromecastServiceClass(Class<?> cls) {
        this.chromecastServiceClass = cls;
    }

    /** When set, initialisation without a network fails with STATUS_NO_NETWORK. */
    public void setNetworkRequired(boolean required) {
        this.networkRequired = required;
    }

    /** The time (ms since the epoch) of the next alarm, or 0 for none. */
    public void setAlarmTimer(long timeMillis) {
        this.alarmTimer = timeMillis;
    }

    public boolean isOfflineMode() {
        return !Utils.isNetworkConnected(this);
    }

    /** True while no activity of the app is started. */
    public boolean isBackground() {
        return startedActivities == 0;
    }

    public void appGoingIntoBackground() {
    }

    public void appComingToForeground() {
    }

    /** Loads config, settings and analytics on a worker thread and reports on the main thread. */
    public void initFramework(final FrameworkInitialisedListener listener) {
        // Network and file reads stay off the main thread. The result is posted through handler so
        // the listener runs on the main looper, and its data argument is always null.
        new Thread(() -> {
            InitStatus status = load();
            handler.post(() -> {
                if (listener != null) listener.onFrameworkInitialised(status, null);
            });
        }, "initFramework").start();
    }

    private InitStatus load() {
        boolean online = Utils.isNetworkConnected(this);
        // Fails early only when the network is required, absent, and there is no bundled config to
        // fall back on. With a resource id set, load goes on to read it.
        if (networkRequired && !online && configResId == 0) return InitStatus.STATUS_NO_NETWORK;
        Config loaded = null;
        if (online && configUrl != null) {
            // A new client with a 20-second limit on the whole call. A timeout, a non-2xx reply or
            // a parse failure leaves loaded null, so the bundled resource is tried next.
            OkHttpClient client = new OkHttpClient.Builder().callTimeout(20, TimeUnit.SECONDS).build();
            try (Response response = client.newCall(new Request.Builder().url(configUrl).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) loaded = Config.parse(response.body().byteStream());
            } catch (Exception ignored) {
            }
        }
        // Also used when online but the download or parse failed. A resource id of 0 means none
        // was set.
        if (loaded == null && configResId != 0) {
            try (InputStream in = getResources().openRawResource(configResId)) {
                loaded = Config.parse(in);
            } catch (Exception ignored) {
            }
        }
        // Example: network required, offline, resource id set but unreadable gives NO_NETWORK.
        // Online with neither source readable gives NO_CONFIG.
        if (loaded == null) return networkRequired && !online ? InitStatus.STATUS_NO_NETWORK : InitStatus.STATUS_NO_CONFIG;
        config = loaded;

        int labelRes = getApplicationInfo().labelRes;
        // Settings load with the app label when the manifest gives it as a resource, otherwise
        // with appName, which may still be null here.
        settings.load(this, labelRes != 0 ? getString(labelRes) : appName);
        analytics = new Analytics(this, config);

        // parseBoolean is true only for "true" in any case, so a missing value or other text
        // leaves the app enabled. Settings and analytics are already loaded even when the result
        // is DISABLED or FORCE_UPDATE.
        if (Boolean.parseBoolean(config.getValue("app", "disabled"))) return InitStatus.STATUS_DISABLED;
        try {
            String min = config.getValue("app", "minAppVersionCode");
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Example: " 42 " is trimmed to 42. With versionCode 41 the result is FORCE_UPDATE,
            // and with 42 the check passes. A non-numeric value throws, and the catch skips the
            // check.
            if (min != null && Integer.parseInt(min.trim()) > info.versionCode) return InitStatus.STATUS_FORCE_UPDATE;
        } catch (Exception ignored) {
        }
        // Set only on the success path; the disabled and force-update returns leave it as it was.
        frameworkInitialised = true;
        return InitStatus.STATUS_INITIALISED;
    }

    /** Stops the framework's own timers: the pending tasks on its handler. */
    public void stopTimers() {
        // Passing null removes every pending callback and message on the main handler, including
        // an initFramework result that has not run yet.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /** Saves the settings, stops streaming and finishes every open activity of the app. */
    public void exit() {
        settings.save();
        clean();
        // Iterates over a copy, so onActivityDestroyed removing entries cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) activity.finish();
    }

    private final com.renvolia.framework.player.AudioEventListener streamTimer = event -> {
        if (analytics == null) return;
        // The start time is set only on the first PLAYING event, so repeated PLAYING events keep
        // it. STOPPED, ERROR and IDLE clear it, while other states such as BUFFERING leave it
        // unchanged.
        if (event.state == PlayerState.PLAYING && analytics.streamStartTime == null) {
            analytics.streamStartTime = new Date();
        } else if (event.state == PlayerState.STOPPED || event.state == PlayerState.ERROR || event.state == PlayerState.IDLE) {
            analytics.streamStartTime = null;
        }
    };
}
