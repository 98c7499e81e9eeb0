/*
 * Fetches one station's now-playing JSON and caches the parsed song list per station id.
 * setStation must run before a load: it records the id that parseData files the result under and
 * points the feed at the JSON form of the URL. After each parse, observers receive the whole
 * id-to-result map, or the exception on failure. getNowPlayingById reads from that cache.
 */
package au.com.quavovan.model.feed;

import android.util.Log;

import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.model.data.NowPlayingItem;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.renvolia.framework.model.okhttp3.Feed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class NowPlayingSongFeed extends Feed {

    private static final String TAG = NowPlayingSongFeed.class.getSimpleName();

    private Gson gson = new Gson();
    private NowPlaying nowPlaying;
    private LinkedHashMap<String, NowPlaying> nowPlayingItems = new LinkedHashMap<String, NowPlaying>();
    private RadioAppMainApplication radioAppMainApplication;
    private String stationId = "";

    public NowPlayingSongFeed() {
        Log.d(TAG, "NowPlayingSongFeed ()");
        if (radioAppMainApplication == null) {
            radioAppMainApplication = RadioAppMainApplication.getInstance();
        }
    }

    @Override
    public void parseData(InputStream inputStream) {
        Log.d(TAG, "NET parseData(InputStream)");
        // An OutOfMemoryError is swallowed, and observers hear nothing. Any other exception is
        // logged and sent to observers in place of the map.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            nowPlaying = gson.fromJson(reader, NowPlaying.class);
            if (nowPlayingItems.containsValue(stationId)) {
                nowPlayingItems.remove(stationId);
            }
            // put replaces any earlier result for the same id, and the id keeps its first position
            // in the LinkedHashMap. Results for other stations stay cached.
            nowPlayingItems.put(stationId, nowPlaying);
            setChanged();
            notifyObservers(nowPlayingItems);
        } catch (OutOfMemoryError ignored) {
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            setChanged();
            notifyObservers(e);
        }
    }

    public ArrayList<NowPlayingItem> getNowPlayingById(String stationId) {
        // Returns null when nothing has been parsed for this id yet.
        if (nowPlayingItems.get(stationId) == null) return null;
        return nowPlayingItems.get(stationId).nowPlayingItems;
    }

    public void setStation(String id, String url) {
        this.stationId = id;
        // Every ".xml" in the URL becomes ".json", so a feed ending "now.xml" is requested as
        // "now.json".
        String url_new = url.replace(".xml", ".json");
        setUrl(url_new);
    }

    public static class NowPlaying {
        @SerializedName("nowplaying")
        public ArrayList<NowPlayingItem> nowPlayingItems = new ArrayList<NowPlayingItem>();
    }
}
