/*
 * Static builders that turn item details into MediaMetadataCompat and turn a map of that metadata
 * into playable browse items whose media ids carry the category.
 */
package com.renvolia.framework.androidauto;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.Map;

/** Builds the metadata and browse items shown in the car. */
public class MetaDataHelper {

    public static MediaMetadataCompat createMediaMetaData(String mediaId, long durationMs, String artist, String artUrl, String title) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMs)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title);
        // Artist and art are optional: a null leaves the key unset. The art URL fills both the
        // album-art key and the display-icon key, so it appears wherever either is read.
        if (artist != null) builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist);
        if (artUrl != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, artUrl)
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, artUrl);
        }
        return builder.build();
    }

    /**
     * Playable browse items for the metadata, each with the media id "category/|id|type", which
     * MediaIDHelper splits back into the category, the id and the type.
     */
    public static ArrayList<MediaBrowserCompat.MediaItem> createPlayableItemsList(Map<String, MediaMetadataCompat> items, String category) {
        ArrayList<MediaBrowserCompat.MediaItem> list = new ArrayList<>();
        // A null map gives an empty list, not null.
        if (items == null) return list;
        for (Map.Entry<String, MediaMetadataCompat> entry : items.entrySet()) {
            // The copy builder keeps every field of the stored metadata and replaces only the
            // media id. For example, category "cat" and key "a|live" give "cat/|a|live". Items
            // come out in the map's iteration order.
            MediaMetadataCompat metadata = new MediaMetadataCompat.Builder(entry.getValue())
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, category + "/|" + entry.getKey())
                    .build();
            list.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return list;
    }
}
