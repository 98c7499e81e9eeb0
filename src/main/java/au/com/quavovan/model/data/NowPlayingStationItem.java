/*
 * Gson model for one station entry of a now-playing feed. The JSON keys onair, nowplaying, name
 * and id fill public fields that also have plain getters and setters. A field stays null when its
 * key is absent. NowPlayingStationFeed stores these entries keyed by their id.
 */
package au.com.quavovan.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NowPlayingStationItem {

    @SerializedName("onair")
    public ArrayList<NowPlayingItem> onAir = null;

    @SerializedName("nowplaying")
    public ArrayList<NowPlayingItem> nowPlaying = null;

    @SerializedName("name")
    public String name = null;

    @SerializedName("id")
    public String id = null;

    public ArrayList<NowPlayingItem> getOnAir() {
        return onAir;
    }

    public void setOnAir(ArrayList<NowPlayingItem> onAir) {
        this.onAir = onAir;
    }

    public ArrayList<NowPlayingItem> getNowPlaying() {
        return nowPlaying;
    }

    public void setNowPlaying(ArrayList<NowPlayingItem> nowPlaying) {
        this.nowPlaying = nowPlaying;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
