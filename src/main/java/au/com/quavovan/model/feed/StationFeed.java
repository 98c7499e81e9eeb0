/*
 * Loads the station directory JSON into an id-keyed map of the stations to show, marking
 * favourites through the application, then notifies observers with the map or the exception. It
 * counts load errors since the last start or parse. Once that count reaches the limit given to
 * setMaxLoadErrors, it resets the count and loads the bundled raw stations resource instead. It
 * also keeps the Location header of the latest response and offers lookups by id, position or
 * index.
 */
package au.com.quavovan.model.feed;

import android.util.Log;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.model.data.StationItem;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.renvolia.framework.model.okhttp3.Feed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Headers;

public class StationFeed extends Feed {

    private static final String TAG = StationFeed.class.getSimpleName();

    private Gson gson = new Gson();
    private Stations stations;
    private LinkedHashMap<String, StationItem> stationItems = new LinkedHashMap<String, StationItem>();
    private RadioAppMainApplication radioAppMainApplication;
    private String location;

    public StationFeed() {
        Log.d(TAG, "StationFeed ()");
    }

    @Override
    public void parseData(InputStream inputStream) {
        // Any call to parseData resets the count, even if the parse that follows fails.
        mErrorCount = 0;
        // The application is looked up at the first parse and reused after that.
        if (radioAppMainApplication == null) {
            radioAppMainApplication = RadioAppMainApplication.getInstance();
        }
        Log.d(TAG, "parseData(InputStream)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            stations = gson.fromJson(reader, Stations.class);

            for (int i = 0; i < stations.stations.size(); i++) {
                StationItem stationItem = stations.stations.get(i);
                // Removing before putting moves a re-listed station to the end of the order and
                // drops a station that is now hidden. For example, with A,B,C stored and a
                // response listing B then A, the order becomes C,B,A. C stays because the map is
                // never cleared.
                if (stationItems.containsKey(stationItem.id)) {
                    stationItems.remove(stationItem.id);
                }
                if(radioAppMainApplication.hasFavouritedStation(stationItem.id)){
                    stationItem.favourited = true;
                }
                // Stations flagged not to show in the app are kept only when the user has
                // favourited them.
                if (stationItem.showInApp || stationItem.favourited) {
                    stationItems.put(stationItem.id, stationItem);
                }
            }

            setChanged();
            notifyObservers(stationItems);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            setChanged();
            notifyObservers(e);
        }
    }

    private int mErrorCount;
    private int mMaxLoadErrors;

    @Override
    public void setMaxLoadErrors(int maxLoadErrors) {
        mMaxLoadErrors = maxLoadErrors;
        super.setMaxLoadErrors(maxLoadErrors);
    }

    @Override
    public void startFeed() {
        mErrorCount = 0;
        super.startFeed();
    }

    @Override
    public void handleError(int responseCode) {
        mErrorCount++;
        // After too many failures, fall back to the bundled station list
        if (mErrorCount >= mMaxLoadErrors) {
            mErrorCount = 0;
            loadFromResourceSingleThread(RadioAppMainApplication.getInstance(), R.raw.stations);
        }
    }

    @Override
    public void handleHeaders(Headers headers) {
        super.handleHeaders(headers);
        // Each response overwrites the value, and it is null when the response has no Location
        // header.
        location = headers.get("Location");
    }

    public String getLocation() {
        return location;
    }

    public StationItem[] getArrayStations() {
        if (stationItems == null) return null;

        StationItem[] stations = new StationItem[stationItems.size()];
        stationItems.values().toArray(stations);
        return stations;
    }

    public List<StationItem> getStations() {
        return stationItems != null ? new ArrayList<>(stationItems.values()) : null;
    }

    public StationItem getStationById(String id) {
        if (stationItems == null) return null;
        else return stationItems.get(id);
    }

    /**
     * Walks the stations in insertion order and returns the zero-based position of the id, e.g. 2
     * for C in A,B,C. It returns 0 both for the first station and for an empty map or unknown id,
     * so callers can't tell those cases apart.
     */
    public int getPositionStationById(String id) {
        int res = 0;
        try {
            if(!stationItems.isEmpty() && stationItems.containsKey(id)) {
                for (StationItem item : stationItems.values()) {
                    if (id.equals(item.id)) {
                        return res;
                    } else {
                        res++;
                    }
                }
            }
        } catch (Exception e) {
        }
        return res;
    }

    public int getSize() {
        if (stationItems != null) return stationItems.size();
        return 0;
    }

    /**
     * Returns the live map. setStationItems swaps in a new map that every lookup and later parse
     * then uses, and the getters' null checks cover the case where that map is null.
     */
    public LinkedHashMap<String, StationItem> getStationItems() {
        return stationItems;
    }

    public void setStationItems(LinkedHashMap<String, StationItem> stationItems) {
        this.stationItems = stationItems;
    }

    /**
     * Wrapper for the top-level {"stations": [...]} object. It starts with an empty list, so a
     * missing key yields no stations.
     */
    public static class Stations {
        @SerializedName("stations")
        public ArrayList<StationItem> stations = new ArrayList<StationItem>();
    }

    /**
     * Builds a full copy of the stations in insertion order on each call. It returns null for a
     * negative index, an index past the end, or a null map.
     */
    public StationItem getStationAtIdx(int idx) {
        List<StationItem> stationItems = getStations();
        if ( idx < 0 || stationItems == null || idx >= stationItems.size() ) {
            return null;
        }
       return stationItems.get(idx);
    }
}
