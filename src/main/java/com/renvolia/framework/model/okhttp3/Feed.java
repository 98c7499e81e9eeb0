package com.renvolia.framework.model.okhttp3;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.renvolia.framework.controller.MainApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A feed loaded over HTTP with OkHttp on its own thread. startFeed loads the URL at once and then
 * every update interval (in seconds; 0 or less loads once). Each successful response goes to
 * handleHeaders and then parseData; a failed one to handleError with the HTTP code (0 when no
 * response came). Subclasses tell their observers about the result.
 */
public abstract class Feed extends Observable {

    /** True from startFeed until stopFeed. */
    public volatile boolean feedRunning = false;

    private String url;
    private int updateIntervalSeconds = 0;
    private boolean backgroundUpdate = true;
    private int maxLoadErrors = 0;
    private int connectTimeoutMs = 15000;
    private int loadTimeoutMs = 30000;
    private String authorization;
    private Cache cache;
    private static Cache feedCache;

    private HandlerThread thread;
    private Handler handler;
    private int loadErrors = 0;

    public abstract void parseData(InputStream inputStream);

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUpdateInterval(int seconds) {
        this.updateIntervalSeconds = seconds;
    }

    /** Whether the feed keeps reloading while the app is in the background. */
    public void setBackgroundUpdate(boolean backgroundUpdate) {
        this.backgroundUpdate = backgroundUpdate;
    }

    /** Keeps responses in an HTTP cache in the app's cache folder, so unchanged data is revalidated. */
    public void setCache(Context context, boolean enabled) {
        cache = enabled ? sharedCache(context) : null;
    }

    private static synchronized Cache sharedCache(Context context) {
        if (feedCache == null) feedCache = new Cache(new File(context.getCacheDir(), "feeds"), 10L * 1024 * 1024);
        return feedCache;
    }

    /** After this many failed loads in a row the feed stops reloading (0: never stops). */
    public void setMaxLoadErrors(int maxLoadErrors) {
        this.maxLoadErrors = maxLoadErrors;
    }

    public void setConnectTimeout(int milliseconds) {
        this.connectTimeoutMs = milliseconds;
    }

    public void setLoadTimeout(int milliseconds) {
        this.loadTimeoutMs = milliseconds;
    }

    /** Sends HTTP basic authorization with each request. */
    public void setHTTPAuthorization(String username, String password) {
        authorization = (username == null || password == null) ? null : Credentials.basic(username, password);
    }

    public synchronized void startFeed() {
        stopFeed();
        feedRunning = true;
        loadErrors = 0;
        thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(loadTask);
    }

    public synchronized void stopFeed() {
        feedRunning = false;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (thread != null) thread.quitSafely();
        handler = null;
        thread = null;
    }

    /** Called with the HTTP status of a failed load, or 0 when no response came. */
    public void handleError(int responseCode) {
    }

    /** Called with the headers of each successful response, before parseData. */
    public void handleHeaders(Headers headers) {
    }

    /** Parses a bundled raw resource on the calling thread. */
    public void loadFromResourceSingleThread(Context context, int rawResId) {
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            parseData(in);
        } catch (IOException | RuntimeException e) {
            com.renvolia.framework.utils.Log.e("loadFromResourceSingleThread: " + e.getMessage());
        }
    }

    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            if (!feedRunning) return;
            MainApplication app = MainApplication.theApp;
            boolean skip = !backgroundUpdate && app != null && app.isBackground();
            if (!skip) load();
            Handler h = handler;
            if (feedRunning && h != null && h.getLooper() == Looper.myLooper() && updateIntervalSeconds > 0
                    && (maxLoadErrors <= 0 || loadErrors < maxLoadErrors)) {
                h.postDelayed(this, TimeUnit.SECONDS.toMillis(updateIntervalSeconds));
            }
        }
    };

    private void load() {
        if (url == null) {
            handleError(0);
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(loadTimeoutMs, TimeUnit.MILLISECONDS);
        if (cache != null) builder.cache(cache);
        Request.Builder request = new Request.Builder().url(url);
        if (authorization != null) request.header("Authorization", authorization);
        try (Response response = builder.build().newCall(request.build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                loadErrors = 0;
                handleHeaders(response.headers());
                parseData(response.body().byteStream());
            } else {
                loadErrors++;
                handleError(response.code());
            }
        } catch (IOException | RuntimeException e) {
            loadErrors++;
            handleError(0);
        }
    }
}
