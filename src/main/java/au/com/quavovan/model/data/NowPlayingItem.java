package au.com.quavovan.model.data;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Gson model for one entry of the now-playing ("nowplaying") and on-air ("onair") lists: a song
 * with status "playing"/"history", or a show with status "current"/"next".
 */
public class NowPlayingItem {

    @SerializedName("title")
    public String title = null;

    @SerializedName("artist")
    public String artist = null;

    @SerializedName("description")
    public String description = null;

    @SerializedName("imageUrl")
    public String imageUrl = null;

    @SerializedName("status")
    public String status = null;

    /** Start time, for example "2026-12-17T05:30:00+1000". */
    @SerializedName("time")
    public String time = null;

    /** Length in seconds. */
    @SerializedName("duration")
    public String duration = null;

    /**
     * Start time plus duration, or null when either is missing or can't be read. A trailing "Z"
     * is read as UTC.
     */
    public Date getEndTimeInDate() {
        if (time == null || duration == null) return null;
        try {
            String t = time.endsWith("Z") ? time.substring(0, time.length() - 1) + "+0000" : time;
            Date start = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH).parse(t);
            long seconds = (long) Double.parseDouble(duration.trim());
            return new Date(start.getTime() + seconds * 1000L);
        } catch (ParseException | NumberFormatException e) {
            return null;
        }
    }
}
