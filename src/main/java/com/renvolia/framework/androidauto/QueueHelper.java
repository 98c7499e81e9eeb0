package com.renvolia.framework.androidauto;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Builds media session queues from metadata and finds items in them. */
public class QueueHelper {

    /** The queue being played and the id of the list it was made from (e.g. "__STATION__"). */
    public static class QueueWrapper {
        private List<MediaSessionCompat.QueueItem> playingQueue = new ArrayList<>();
        private String mediaId;

        public List<MediaSessionCompat.QueueItem> getPlayingQueue() {
            return playingQueue;
        }

        public void setPlayingQueue(List<MediaSessionCompat.QueueItem> playingQueue) {
            this.playingQueue = playingQueue;
        }

        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }
    }

    /** One queue item per metadata entry, numbered in order. */
    public static List<MediaSessionCompat.QueueItem> convertToQueue(Collection<MediaMetadataCompat> items) {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        long id = 0;
        for (MediaMetadataCompat item : items) {
            if (item != null) queue.add(new MediaSessionCompat.QueueItem(item.getDescription(), id++));
        }
        return queue;
    }

    /** The position of the item with this media id, or -1. */
    public static int getMusicIndexOnQueue(List<MediaSessionCompat.QueueItem> queue, String mediaId) {
        if (queue == null || mediaId == null) return -1;
        for (int i = 0; i < queue.size(); i++) {
            if (mediaId.equals(queue.get(i).getDescription().getMediaId())) return i;
        }
        return -1;
    }
}
