/*
 * Builds Android media metadata for station items, keyed by the station id joined to the live
 * music type with "|", the same form MediaIDHelper.createTrackMediaID gives for ("id", "LIVE").
 */
package au.com.quavovan.androidauto;

import android.support.v4.media.MediaMetadataCompat;

import au.com.quavovan.model.data.StationItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MetaDataHelper extends com.renvolia.framework.androidauto.MetaDataHelper {

    public static String MUSIC_TYPE_LIVE = "LIVE";

    /**
     * Create a [MediaMetadataCompat] object for each of the given stations,
     * keyed by the station's live media id.
     */
    public static LinkedHashMap<String, MediaMetadataCompat> createMediaMetaData(ArrayList<StationItem> stationItems) {

        // A null list yields null rather than an empty map, so callers must check for it.
        if(stationItems == null) {
            return null;
        }

        LinkedHashMap<String, MediaMetadataCompat> metaDatas = new LinkedHashMap<String, MediaMetadataCompat>();

        for(StationItem stationItem:stationItems){
            // LinkedHashMap keeps the list order; a repeated station id replaces the earlier value
            // but keeps its first position.
            metaDatas.put(stationItem.id + "|" + MUSIC_TYPE_LIVE,
                    MetaDataHelper.createMediaMetaData(stationItem));
        }

        return metaDatas;
    }

    public static MediaMetadataCompat createMediaMetaData(StationItem stationItem) {

        if(stationItem == null) {
            return null;
        }

        // The key passed here matches the map key built above, so each entry's metadata carries
        // the same media id.
        return MetaDataHelper.createMediaMetaData(
                stationItem.id + "|" + MUSIC_TYPE_LIVE,
                0L,
                null,
                stationItem.squareLogoUrl,
                stationItem.name
                );
    }

}
