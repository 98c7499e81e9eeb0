/*
 * Fetches the now-playing JSON for all stations and merges each entry into a map keyed by station
 * id. Observers then receive the whole map, or the exception if parsing fails. The map is never
 * cleared, so a station missing from a later response keeps its last entry. Accessors give copies
 * as an array or list, a single lookup by id, a count, or the live map itself.
 */
package au.com.quavovan.model.feed;

import android.util.Log;

import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.model.data.NowPlayingStationItem;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.renvolia.framework.model.okhttp3.Feed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NowPlayingStationFeed extends Feed {

    private static final String TAG = NowPlayingStationFeed.class.getSimpleName();

    private Gson gson = new Gson();
    private NowPlayingStations nowPlayingStations;
    private LinkedHashMap<String, NowPlayingStationItem> nowPlayingStationItemItems = new LinkedHashMap<String, NowPlayingStationItem>();
    private RadioAppMainApplication radioAppMainApplication;

    public NowPlayingStationFeed() {
        Log.d(TAG, "NowPlayingStationFeed ()");
        if (radioAppMainApplication == null) {
            radioAppMainApplication = RadioAppMainApplication.getInstance();
        }
    }

    @Override
    public void parseData(InputStream inputStream) {
        Log.d(TAG, "NET parseData(InputStream)");
        // An OutOfMemoryError is swallowed without notifying observers. Other exceptions are
        // logged and sent to observers in place of the map.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            // The JSON must be an object with a "stations" array. If that key is absent, the
            // wrapper's initial empty list remains and the loop runs zero times.
            nowPlayingStations = gson.fromJson(reader, NowPlayingStations.class);

            for (int i = 0; i < nowPlayingStations.nowPlayingStations.size(); i++) {
                NowPlayingStationItem nowPlayingStationItem = nowPlayingStations.nowPlayingStations.get(i);
                if (nowPlayingStationItemItems.containsKey(nowPlayingStationItem.id)) {
                    nowPlayingStationItemItems.remove(nowPlayingStationItemItems.get(nowPlayingStationItem.id));
                }
                // put overwrites an earlier entry for the same id. The id keeps its first
                // insertion position, so the order follows the first response that listed each
                // station. An entry whose id is null is stored under the null key.
                nowPlayingStationItemItems.put(nowPlayingStationItem.id, nowPlayingStationItem);
            }

            setChanged();
            notifyObservers(nowPlayingStationItemItems);
        } catch (OutOfMemoryError ignored) {
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            setChanged();
            notifyObservers(e);
        }
    }

    /**
     * Copies the current values into a new array in insertion order. Later parses don't change an
     * array already returned.
     */
    public NowPlayingStationItem[] getArrayStations() {
        if (nowPlayingStationItemItems == null) return null;

        NowPlayingStationItem[] stations = new NowPlayingStationItem[nowPlayingStationItemItems.size()];
        nowPlayingStationItemItems.values().toArray(stations);
        return stations;
    }

    /**
     * Returns a new list, so callers can reorder or trim it without touching the cached map.
     */
    public List<NowPlayingStationItem> getStations() {
        return nowPlayingStationItemItems != null ? new ArrayList<>(nowPlayingStationItemItems.values()) : null;
    }

    public NowPlayingStationItem getStationById(String id) {
        if (nowPlayingStationItemItems == null) return null;
        else return nowPlayingStationItemItems.get(id);
    }

    public int getSize() {
        if (nowPlayingStationItemItems != null) return nowPlayingStationItemItems.size();
        return 0;
    }

    /**
     * Returns the live map rather than a copy, so changes made by a caller are seen by every other
     * accessor and by later parses.
     */
    public LinkedHashMap<String, NowPlayingStationItem> getList() {
        if (nowPlayingStationItemItems == null) return null;
        return nowPlayingStationItemItems;
    }

    public static class NowPlayingStations {
        @SerializedName("stations")
        public ArrayList<NowPlayingStationItem> nowPlayingStations = new ArrayList<NowPlayingStationItem>();
    }
}
