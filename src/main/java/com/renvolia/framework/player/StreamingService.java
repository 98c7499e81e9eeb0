/*
 * Plays the stream the app asks for and mirrors each player state into the media session, the
 * bound service listeners and the application. The app reaches play and stop through the binder,
 * and ExoPlayer's callbacks report back through the same setState, which maps the state for the
 * session, tells every listener and then StreamingApplication.onStateChanged. Notification button
 * intents come back through onStartCommand and become calls on the application rather than on the
 * player, so the application keeps the choice of URL. The media session is made in onCreate and
 * released in onDestroy, and setState uses it without a null check, so states can only be set
 * while the service is alive.
 */
package com.renvolia.framework.player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the live stream with ExoPlayer and shows it in a media session and notification. The app
 * binds to it through {@link StreamingServiceBinder}; intents with the actions
 * "&lt;service package&gt;.action.PLAY/STOP/NEXT/PREVIOUS" (from the notification buttons and the
 * media-button receiver) control it too.
 */
public class StreamingService extends Service {

    /**
     * Notification channel id; showNotification creates this channel on Android O and later before
     * each post.
     */
    private static final String CHANNEL_ID = "streaming";
    /**
     * One id serves both startForeground and notify, so the foreground notification and a later
     * plain one replace each other instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1001;

    private static AudioService.AudioLibrary audioLibrary = AudioService.AudioLibrary.EXO;

    public static void setAudioLibrary(AudioService.AudioLibrary library) {
        audioLibrary = library;
    }

    /**
     * A single binder is returned to every client, and its methods read and write this service's
     * fields directly.
     */
    private final StreamingServiceBinder binder = new StreamingServiceBinder();
    /**
     * Copy-on-write, so a listener added during a notify loop doesn't disturb that loop;
     * addIfAbsent keeps one entry per listener.
     */
    private final CopyOnWriteArrayList<StreamingServiceListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Created on the first play that has a URL and reused for later streams; released only in
     * onDestroy.
     */
    private ExoPlayer player;
    private MediaSessionCompat mediaSession;
    private MediaButtonConfig mediaButtons;
    /**
     * The last state passed to setState; it decides isPlaying, whether stop reports STOPPED, and
     * whether the notification goes foreground.
     */
    private StreamingApplication.PlayerState state = StreamingApplication.PlayerState.IDLE;
    /**
     * Set by play and put into the session metadata by updateRemoteControl, so metadata sent
     * before any play has null text.
     */
    private String title;
    private String description;
    /**
     * Elapsed realtime in ms when the current buffering began; if buffering starts at 10000 and
     * READY arrives at 12500, listeners are told 2500.
     */
    private long bufferStart;

    /** The app's handle on the service. */
    public class StreamingServiceBinder extends Binder {

        public void setListener(StreamingServiceListener listener) {
            // Listeners are only ever added here; adding the same one twice still leaves a single
            // entry.
            if (listener != null) listeners.addIfAbsent(listener);
        }

        public void setMediaButtons(MediaButtonConfig config) {
            // Read when the next notification is built; null means no action buttons and no media
            // style.
            mediaButtons = config;
        }

        /** Sends the media session's button presses to the given receiver. */
        public void initRemoteControl(Class<?> receiverClass) {
            // Does nothing before onCreate has made the session, or when no receiver class is
            // given.
            if (mediaSession == null || receiverClass == null) return;
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.setComponent(new ComponentName(StreamingService.this, receiverClass));
            // The explicit component makes the broadcast go to that receiver only; FLAG_IMMUTABLE
            // is required for pending intents on Android 12 and later.
            mediaSession.setMediaButtonReceiver(PendingIntent.getBroadcast(StreamingService.this, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE));
        }

        public void updateRemoteControl(Bitmap image, boolean clearText) {
            // Fresh metadata is built on each call, so anything not put here is dropped from the
            // session; with clearText true the image goes out without title and artist.
            MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder()
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, image);
            if (!clearText) {
                metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, description);
            }
            if (mediaSession != null) mediaSession.setMetadata(metadata.build());
        }

        public void updateRemoteControl(Bitmap image) {
            updateRemoteControl(image, false);
        }

        public boolean isPlaying() {
            // Buffering counts as playing, so the notification stays ongoing and foreground while
            // the stream is still loading.
            return state == StreamingApplication.PlayerState.PLAYING || state == StreamingApplication.PlayerState.BUFFERING;
        }

        public StreamingApplication.PlayerState getState() {
            return state;
        }

        public void play(String url, String mimeType, String streamTitle, String streamDescription) {
            StreamingService.this.play(url, mimeType, streamTitle, streamDescription);
        }

        public void stop() {
            StreamingService.this.stop();
        }

        /**
         * Shows the notification once with the current state and buttons; setState doesn't refresh
         * it, so a later state change leaves it as it is until this is called again.
         */
        public void updateNotification(int smallIcon, Bitmap largeIcon, String line1, String line2) {
            showNotification(smallIcon, largeIcon, line1, line2);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The tag is the running class's simple name, so a subclass gets its own tag.
        mediaSession = new MediaSessionCompat(this, getClass().getSimpleName());
        // The session is active from creation, before anything plays, so media buttons can be
        // routed to it right away.
        mediaSession.setActive(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an action other than the four below does nothing.
        String action = intent == null ? null : intent.getAction();
        String prefix = actionPrefix();
        // Actions go through the application, not the player, so PLAY replays the stream chosen by
        // initStream and binds the service first if needed; nothing happens until the
        // application's onCreate has set app.
        if (action != null && StreamingApplication.app != null) {
            if (action.equals(prefix + ".action.STOP")) {
                StreamingApplication.app.stopStreaming();
            } else if (action.equals(prefix + ".action.PLAY")) {
                StreamingApplication.app.startStreaming();
            } else if (action.equals(prefix + ".action.NEXT")) {
                // NEXT and PREVIOUS leave the player alone; the application passes them on to its
                // observers and listeners without recording them as its player state.
                StreamingApplication.app.onStateChanged(StreamingApplication.PlayerState.NEXT);
            } else if (action.equals(prefix + ".action.PREVIOUS")) {
                StreamingApplication.app.onStateChanged(StreamingApplication.PlayerState.PREVIOUS);
            }
        }
        // The system doesn't recreate the service after killing it; the app binds it again the
        // next time it starts streaming.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // stop reports STOPPED through setState, which still uses the session, so it has to run
        // before the session is released.
        stop();
        if (player != null) player.release();
        player = null;
        mediaSession.release();
        super.onDestroy();
    }

    /** The package of the running service class, which the action names start with. */
    private String actionPrefix() {
        // The package of the running class, so a subclass in another package gets its own prefix;
        // for this class it gives com.renvolia.framework.player.action.PLAY, and the button
        // intents and onStartCommand build names the same way.
        Package pkg = getClass().getPackage();
        return pkg == null ? "" : pkg.getName();
    }

    private void play(String url, String mimeType, String streamTitle, String streamDescription) {
        // Title and description are stored even when the URL is null.
        title = streamTitle;
        description = streamDescription;
        // A null URL reports ERROR and gives each listener the error text, and the player isn't
        // touched.
        if (url == null) {
            setState(StreamingApplication.PlayerState.ERROR);
            for (StreamingServiceListener l : listeners) l.setError("No stream URL");
            return;
        }
        if (player == null) {
            player = new ExoPlayer.Builder(this).build();
            player.addListener(playerListener);
        }
        // A MIME type is set only when one is given; without it ExoPlayer works the format out
        // itself.
        MediaItem.Builder item = new MediaItem.Builder().setUri(Uri.parse(url));
        if (mimeType != null && !mimeType.isEmpty()) item.setMimeType(mimeType);
        player.setMediaItem(item.build());
        // prepare followed by playWhenReady starts playback once enough is buffered, and
        // playWhenReady being true is what lets the READY callback report PLAYING.
        player.prepare();
        player.setPlayWhenReady(true);
        // The timer starts here as well, because the player's own BUFFERING callback may come
        // later than this or not come before READY.
        bufferStart = SystemClock.elapsedRealtime();
        // BUFFERING is reported at once, before any player callback, so the app sees the request
        // take effect.
        setState(StreamingApplication.PlayerState.BUFFERING);
        for (StreamingServiceListener l : listeners) l.setMetadata(streamTitle);
    }

    private void stop() {
        // The player is kept for the next play; only onDestroy releases it.
        if (player != null) player.stop();
        // A service that never played stays IDLE and reports nothing; any other stop, even a
        // repeated one, reports STOPPED again.
        if (state != StreamingApplication.PlayerState.IDLE) setState(StreamingApplication.PlayerState.STOPPED);
        // Drops foreground status and removes the notification posted with it.
        stopForeground(true);
    }

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Each rebuffer in the middle of a stream restarts the timer and reports BUFFERING
            // again.
            if (playbackState == Player.STATE_BUFFERING) {
                bufferStart = SystemClock.elapsedRealtime();
                setState(StreamingApplication.PlayerState.BUFFERING);
            } else if (playbackState == Player.STATE_READY && player.getPlayWhenReady()) {
                long buffer = SystemClock.elapsedRealtime() - bufferStart;
                for (StreamingServiceListener l : listeners) l.setTimeToFillBuffer(buffer);
                setState(StreamingApplication.PlayerState.PLAYING);
            } else if (playbackState == Player.STATE_ENDED) {
                setState(StreamingApplication.PlayerState.STOPPED);
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Listeners get the message before the ERROR state, and the player is kept for the
            // next play to reuse.
            for (StreamingServiceListener l : listeners) l.setError(error.getMessage());
            setState(StreamingApplication.PlayerState.ERROR);
        }
    };

    /**
     * Runs on the caller's thread; the application moves its own part onto the main thread.
     */
    private void setState(StreamingApplication.PlayerState newState) {
        state = newState;
        int playback;
        // Every state other than PLAYING, BUFFERING and ERROR shows as STOPPED in the session.
        switch (newState) {
            case PLAYING: playback = PlaybackStateCompat.STATE_PLAYING; break;
            case BUFFERING: playback = PlaybackStateCompat.STATE_BUFFERING; break;
            case ERROR: playback = PlaybackStateCompat.STATE_ERROR; break;
            default: playback = PlaybackStateCompat.STATE_STOPPED; break;
        }
        // Position is unknown, as fits a live stream, and the same four actions are advertised in
        // every state.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(playback, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                .build());
        // Service listeners hear the new state before the application does.
        for (StreamingServiceListener l : listeners) l.setState(newState);
        if (StreamingApplication.app != null) StreamingApplication.app.onStateChanged(newState);
    }

    private void showNotification(int smallIcon, Bitmap largeIcon, String line1, String line2) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; on older versions the channel id given to the
        // builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm != null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Streaming", NotificationManager.IMPORTANCE_LOW));
        }
        // Ongoing while playing or buffering, so the user can't swipe it away then.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(line1)
                .setContentText(line2)
                .setLargeIcon(largeIcon)
                .setOngoing(binder.isPlaying());
        // Tapping opens the app's launch activity; with no launch activity the notification has no
        // tap action.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        if (mediaButtons != null) {
            String prefix = actionPrefix();
            // Each button uses its index as the request code, which keeps its pending intent apart
            // from the others.
            for (int i = 0; i < mediaButtons.buttons.size(); i++) {
                MediaButtonConfig.Button button = mediaButtons.buttons.get(i);
                // The action is the prefix plus the button's suffix, the same names onStartCommand
                // compares against; setPackage keeps the intent within this app.
                Intent intent = new Intent(prefix + button.action).setPackage(getPackageName());
                builder.addAction(button.iconResId, button.title,
                        PendingIntent.getService(this, i, intent, PendingIntent.FLAG_IMMUTABLE));
            }
            // The compact view indexes point into the buttons in the order they were added.
            builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(mediaSession.getSessionToken())
                    .setShowActionsInCompactView(mediaButtons.compactViewButtonIndexes));
        }
        // While playing or buffering the service goes foreground with this notification; otherwise
        // the notification is only posted.
        if (binder.isPlaying()) {
            startForeground(NOTIFICATION_ID, builder.build());
        } else {
            // notify can throw SecurityException when notifications aren't allowed, and the
            // notification is then just not shown.
            try {
                NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, builder.build());
            } catch (SecurityException ignored) {
            }
        }
    }
}
