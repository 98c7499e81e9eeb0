package com.renvolia.framework.androidauto;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.media.MediaBrowserServiceCompat;

import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.player.StreamingServiceListener;
import com.renvolia.framework.utils.MediaSessionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The media browser service the car connects to. It publishes the framework's media session,
 * answers browse requests through {@link #getChildren} once the app is initialised, and turns the
 * car's play, skip and search commands into calls on the subclass. L is the type of a live item,
 * O of an on-demand item.
 */
public abstract class AimAndroidAutoService<L, O> extends MediaBrowserServiceCompat implements StreamingServiceListener {

    private static final String ROOT_ID = "__ROOT__";

    /** The queue being played. */
    protected QueueHelper.QueueWrapper nowPlayingQueue = new QueueHelper.QueueWrapper();
    /** Metadata of the list the queue was made from, by "id|type". */
    protected Map<String, MediaMetadataCompat> mCurrentList;
    protected int mCurrentIndexOnQueue = 0;
    /** Where the config is loaded from when the app starts from the car. */
    protected String configUrl;
    protected int configResId;

    private MediaSessionCompat session;
    private final List<String> pendingParents = new ArrayList<>();

    protected abstract void handlePlayLiveRequest(L item);

    public abstract boolean isAppInitialised();

    protected abstract void initialiseApp();

    /** The browse items under a media id; the first value tells whether they are still loading. */
    protected abstract Pair<Boolean, List<MediaBrowserCompat.MediaItem>> getChildren(String mediaId);

    public abstract void preLoadQueue(ArrayList<MediaSessionCompat.QueueItem> queue, String groupId);

    protected abstract String getNowPlayingImage();

    /** What is on now: a title (or null to keep the item's) and a description. */
    protected abstract Pair<String, String> getNowPlayingText();

    protected abstract String getODNowPlayingImage();

    protected abstract Pair<String, String> getODNowPlaying();

    public abstract void addCustomActions(PlaybackStateCompat.Builder builder);

    protected abstract void playRequestFromQueue(String id, QueueHelper.QueueWrapper queue, String musicType);

    protected abstract void playFromMediaId(String mediaId, Bundle extras);

    public abstract Context getContext();

    @Override
    public void onCreate() {
        super.onCreate();
        session = MediaSessionHandler.getInstance(this).getSession();
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                playFromMediaId(mediaId, extras);
            }

            @Override
            public void onPlayFromSearch(String query, Bundle extras) {
                search(query, extras);
            }

            @Override
            public void onSkipToQueueItem(long id) {
                List<MediaSessionCompat.QueueItem> queue = nowPlayingQueue.getPlayingQueue();
                if (queue == null) return;
                for (int i = 0; i < queue.size(); i++) {
                    if (queue.get(i).getQueueId() == id) {
                        mCurrentIndexOnQueue = i;
                        playQueueItem(queue.get(i));
                        return;
                    }
                }
            }

            @Override
            public void onSkipToNext() {
                skip(1);
            }

            @Override
            public void onSkipToPrevious() {
                skip(-1);
            }

            @Override
            public void onPlay() {
                StreamingApplication app = MainApplication.getInstance();
                if (app != null) app.startStreaming();
            }

            @Override
            public void onStop() {
                StreamingApplication app = MainApplication.getInstance();
                if (app != null) app.stopStreaming();
            }
        });
        session.setActive(true);
        setSessionToken(session.getSessionToken());
        MainApplication app = MainApplication.getInstance();
        if (app != null) app.setAndroidAutoEnabled(true);
    }

    @Override
    public void onDestroy() {
        MainApplication app = MainApplication.getInstance();
        if (app != null) app.setAndroidAutoEnabled(false);
        relaxResources();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot(ROOT_ID, null);
    }

    /**
     * Until the app is initialised the answer is empty and the car is asked again afterwards;
     * initialising is started on the first such request.
     */
    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        if (!isAppInitialised()) {
            boolean first = pendingParents.isEmpty();
            if (!pendingParents.contains(parentId)) pendingParents.add(parentId);
            if (first) initialiseApp();
            result.sendResult(new ArrayList<>());
            return;
        }
        Pair<Boolean, List<MediaBrowserCompat.MediaItem>> children = getChildren(parentId);
        result.sendResult(children == null || children.second == null ? new ArrayList<>() : children.second);
    }

    /** Called by the subclass once the app is initialised: the car is asked to browse again. */
    protected void appInitialised() {
        preLoadQueue(new ArrayList<>(), null);
        for (String parentId : new ArrayList<>(pendingParents)) notifyChildrenChanged(parentId);
        pendingParents.clear();
        updatePlaybackState(null);
    }

    /** Without a match the car is told there are no results. */
    protected void search(String query, Bundle extras) {
        updatePlaybackState("No results for \"" + query + "\"");
    }

    /** Lets go of the foreground state held for playback. */
    protected void relaxResources() {
        stopForeground(true);
    }

    /** Publishes the player state, or an error when a message is given. */
    protected void updatePlaybackState(String error) {
        StreamingApplication app = MainApplication.getInstance();
        int state = PlaybackStateCompat.STATE_NONE;
        if (app != null) {
            switch (app.getPlayerState()) {
                case PLAYING: state = PlaybackStateCompat.STATE_PLAYING; break;
                case BUFFERING: state = PlaybackStateCompat.STATE_BUFFERING; break;
                case STOPPED: state = PlaybackStateCompat.STATE_STOPPED; break;
                case ERROR: state = PlaybackStateCompat.STATE_ERROR; break;
                default: break;
            }
        }
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM);
        if (error != null) {
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, error);
            state = PlaybackStateCompat.STATE_ERROR;
        }
        builder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f);
        List<MediaSessionCompat.QueueItem> queue = nowPlayingQueue.getPlayingQueue();
        if (queue != null && mCurrentIndexOnQueue >= 0 && mCurrentIndexOnQueue < queue.size()) {
            builder.setActiveQueueItemId(queue.get(mCurrentIndexOnQueue).getQueueId());
        }
        addCustomActions(builder);
        session.setPlaybackState(builder.build());
    }

    protected void updateMetadata(MediaMetadataCompat metadata) {
        if (metadata != null) session.setMetadata(metadata);
    }

    /** The current queue item's metadata with what is on now as its title and subtitle. */
    protected MediaMetadataCompat getCurrentMetadata() {
        List<MediaSessionCompat.QueueItem> queue = nowPlayingQueue.getPlayingQueue();
        if (mCurrentList == null || queue == null || mCurrentIndexOnQueue < 0 || mCurrentIndexOnQueue >= queue.size()) return null;
        MediaMetadataCompat base = mCurrentList.get(queue.get(mCurrentIndexOnQueue).getDescription().getMediaId());
        if (base == null) return null;
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder(base);
        Pair<String, String> text = getNowPlayingText();
        if (text != null) {
            if (text.first != null) builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, text.first);
            if (text.second != null) builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, text.second);
        }
        String image = getNowPlayingImage();
        if (image != null) builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, image);
        return builder.build();
    }

    private void skip(int step) {
        List<MediaSessionCompat.QueueItem> queue = nowPlayingQueue.getPlayingQueue();
        if (queue == null || queue.isEmpty()) return;
        mCurrentIndexOnQueue = ((mCurrentIndexOnQueue + step) % queue.size() + queue.size()) % queue.size();
        playQueueItem(queue.get(mCurrentIndexOnQueue));
    }

    private void playQueueItem(MediaSessionCompat.QueueItem item) {
        String mediaId = item.getDescription().getMediaId();
        if (mediaId == null) return;
        String[] idAndType = mediaId.split("\\|");
        if (idAndType.length == 2) playRequestFromQueue(idAndType[0], nowPlayingQueue, idAndType[1]);
    }

    @Override
    public void setState(StreamingApplication.PlayerState state) {
        updatePlaybackState(null);
    }

    @Override
    public void setMetadata(String metadata) {
        updateMetadata(getCurrentMetadata());
    }

    @Override
    public void setError(String error) {
        updatePlaybackState(error);
    }

    @Override
    public void setTimeToFillBuffer(long buffer) {
    }

    @Override
    public void updateBackToLive() {
    }
}
