package com.renvolia.framework.player;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application side of live streaming: holds the stream chosen with initStream, binds the
 * streaming service and starts or stops it, and passes every player state on to the monitor's
 * observers and to the audio event listeners.
 */
public abstract class StreamingApplication extends Application implements Observer, AudioEventListener {

    public enum PlayerState { IDLE, BUFFERING, PLAYING, PAUSED, STOPPED, ERROR, PREVIOUS, NEXT }

    /** Tells its observers each new {@link PlayerState}. */
    public static class Monitor extends Observable {

        void report(PlayerState state) {
            setChanged();
            notifyObservers(state);
        }

        public void stopMonitor() {
            deleteObservers();
        }
    }

    /** The running application, set in onCreate. */
    protected static StreamingApplication app;

    public Monitor monitor = new Monitor();
    public boolean playing = false;
    public StreamingService.StreamingServiceBinder streamingServiceBinder;
    public StreamingService.StreamingServiceBinder onDemandServiceBinder;

    protected Class<?> streamingIntentReceiverClass;
    private Class<? extends StreamingService> streamingServiceClass = StreamingService.class;
    private final CopyOnWriteArrayList<AudioEventListener> audioEventListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerState playerState = PlayerState.IDLE;
    private boolean useNewNotificationBehaviour = true;
    private boolean androidAutoEnabled = false;
    private boolean startWhenBound = false;
    private boolean serviceBound = false;

    private String streamTitle;
    private String streamDescription;
    private String highQualityUrl;
    private String lowQualityUrl;
    private String highQualityMimeType;
    private String lowQualityMimeType;
    private boolean live;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public void setStreamingService(Class<? extends StreamingService> serviceClass) {
        this.streamingServiceClass = serviceClass;
    }

    public void setStreamingIntentReceiver(Class<?> receiverClass) {
        this.streamingIntentReceiverClass = receiverClass;
    }

    /** With the old behaviour the notification is only refreshed when the app asks for it. */
    public void setUseNewNotificationBehaviour(boolean useNew) {
        this.useNewNotificationBehaviour = useNew;
    }

    public void addAudioEventListener(AudioEventListener listener) {
        if (listener != null) audioEventListeners.addIfAbsent(listener);
    }

    /** Set while an Android Auto client is connected to the media browser service. */
    public void setAndroidAutoEnabled(boolean enabled) {
        this.androidAutoEnabled = enabled;
    }

    public boolean isAndroidAutoEnabled() {
        return androidAutoEnabled;
    }

    /**
     * Chooses the stream that startStreaming plays. The high quality URL is played when set,
     * otherwise the low quality one.
     */
    public void initStream(String title, String description, String highUrl, String lowUrl, boolean live,
                           boolean seekable, String iconUrl, String highMimeType, String lowMimeType) {
        this.streamTitle = title;
        this.streamDescription = description;
        this.highQualityUrl = highUrl;
        this.lowQualityUrl = lowUrl;
        this.live = live && !seekable;
        this.highQualityMimeType = highMimeType;
        this.lowQualityMimeType = lowMimeType;
    }

    public void startStreaming() {
        if (streamingServiceBinder == null) {
            startWhenBound = true;
            bindService(new Intent(this, streamingServiceClass), connection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
            return;
        }
        boolean high = highQualityUrl != null && !highQualityUrl.isEmpty();
        streamingServiceBinder.play(high ? highQualityUrl : lowQualityUrl,
                high ? highQualityMimeType : lowQualityMimeType, streamTitle, streamDescription);
    }

    public void stopStreaming() {
        startWhenBound = false;
        if (streamingServiceBinder != null) streamingServiceBinder.stop();
    }

    /** Stops the on-demand player, when one is bound. */
    public void stopStreamingInternalPlayer() {
        if (onDemandServiceBinder != null) onDemandServiceBinder.stop();
    }

    /** There is no pre-roll audio in this framework, so nothing is ever playing before the stream. */
    public boolean isPreRollPlaying() {
        return false;
    }

    public void stopPreRoll() {
    }

    public boolean isPlaying() {
        return playerState == PlayerState.PLAYING || playerState == PlayerState.BUFFERING;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public void updateStreamingRemoteControl(Bitmap image) {
        if (streamingServiceBinder != null) streamingServiceBinder.updateRemoteControl(image, false);
    }

    /** Shows the image downloaded from the URL on the lock screen and in the car. */
    public void updateStreamingRemoteControl(final String imageUrl) {
        new Thread(() -> {
            Bitmap image = null;
            try (InputStream in = new URL(imageUrl).openStream()) {
                image = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            final Bitmap loaded = image;
            if (loaded != null) mainHandler.post(() -> updateStreamingRemoteControl(loaded));
        }).start();
    }

    /** Shows a drawable resource on the lock screen and in the car. */
    public void updateStreamingRemoteControl(int drawableRes) {
        updateStreamingRemoteControl(BitmapFactory.decodeResource(getResources(), drawableRes));
    }

    public void updateOnDemandRemoteControl(Bitmap image) {
        if (onDemandServiceBinder != null) onDemandServiceBinder.updateRemoteControl(image);
    }

    /** Shows the playback notification with an icon downloaded from iconUrl. */
    public void updateStreamingNotification(int smallIcon, final String iconUrl, final String line1, final String line2) {
        if (streamingServiceBinder == null) return;
        new Thread(() -> {
            Bitmap icon = null;
            try (InputStream in = new URL(iconUrl).openStream()) {
                icon = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            final Bitmap largeIcon = icon;
            mainHandler.post(() -> {
                if (streamingServiceBinder != null) streamingServiceBinder.updateNotification(smallIcon, largeIcon, line1, line2);
            });
        }).start();
    }

    /** Shows the playback notification with a drawable resource as its icon. */
    public void updateStreamingNotification(int smallIcon, int largeIconRes, String line1, String line2) {
        if (streamingServiceBinder == null) return;
        streamingServiceBinder.updateNotification(smallIcon, BitmapFactory.decodeResource(getResources(), largeIconRes), line1, line2);
    }

    /** Stops streaming and lets the streaming service go. */
    public void clean() {
        stopStreaming();
        if (serviceBound || streamingServiceBinder != null) {
            serviceBound = false;
            try {
                unbindService(connection);
            } catch (IllegalArgumentException ignored) {
            }
            streamingServiceBinder = null;
        }
    }

    /** Called by the streaming service with each new player state. */
    void onStateChanged(final PlayerState state) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> onStateChanged(state));
            return;
        }
        if (state != PlayerState.NEXT && state != PlayerState.PREVIOUS) playerState = state;
        monitor.report(state);
        AudioEvent event = new AudioEvent(live ? AudioEvent.AudioType.LIVE : AudioEvent.AudioType.LIVE_SEEKABLE, state);
        for (AudioEventListener listener : audioEventListeners) listener.audioEventReceived(event);
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            streamingServiceBinder = (StreamingService.StreamingServiceBinder) service;
            if (streamingIntentReceiverClass != null) streamingServiceBinder.initRemoteControl(streamingIntentReceiverClass);
            if (startWhenBound) {
                startWhenBound = false;
                startStreaming();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            streamingServiceBinder = null;
        }
    };
}
