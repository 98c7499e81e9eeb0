/*
 * Gson model for one station in the directory feed: stream URLs and types, logos, schedule and
 * display text, and visibility flags. Client-side state (favourited, isPlaying, index) sits beside
 * the JSON fields. Helpers pick a logo's last-modified text or fall back to its URL, parse that
 * text into a Date, and match a search query against the keyword string. Equality and hashing
 * depend only on id, so the same station from two fetches counts as one.
 */
package au.com.quavovan.model.data;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StationItem {
    /**
     * Each instance gets its own formatter. Gson builds items through the implicit no-arg
     * constructor, so this initializer runs for parsed items too. Locale.ENGLISH lets the English
     * day and month names parse on any device locale.
     */
    private SimpleDateFormat dateFormatInput = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
    @SerializedName("chromecastStreamUrl")
    public String chromecastStreamUrl = null;

    @SerializedName("chromecastMimeType")
    public String chromecastMimeType = null;

    @SerializedName("highQualitystreamMimeType")
    public String highQualitystreamMimeType = null;

    @SerializedName("highQualitystreamUrl")
    public String highQualitystreamUrl = null;

    @SerializedName("feedbackEmail")
    public String feedbackEmail = null;

    @SerializedName("id")
    public String id = null;

    @SerializedName("highQualitystreamDelay")
    public String highQualitystreamDelay = null;

    @SerializedName("scheduleUrl")
    public String scheduleUrl = null;

    @SerializedName("highQualitystreamRate")
    public String highQualitystreamRate = null;

    @SerializedName("location")
    public String location = null;

    @SerializedName("scheduleDefaultText")
    public String scheduleDefaultText = null;

    @SerializedName("description")
    public String description = null;

    @SerializedName("lowQualitystreamUrl")
    public String lowQualitystreamUrl = null;

    @SerializedName("baseImageUrl")
    public String baseImageUrl = null;

    @SerializedName("lowQualitystreamMimeType")
    public String lowQualitystreamMimeType = null;

    @SerializedName("name")
    public String name = null;

    @SerializedName("lowQualitystreamDelay")
    public String lowQualitystreamDelay = null;

    @SerializedName("websiteUrl")
    public String websiteUrl = null;

    @SerializedName("squareLogoUrl")
    public String squareLogoUrl = null;

    @SerializedName("lowQualitystreamRate")
    public String lowQualitystreamRate = null;

    @SerializedName("headerLogoUrl")
    public String headerLogoUrl = null;

    @SerializedName("orderHint")
    public String orderHint;

    @SerializedName("callsign")
    public String callsign;

    @SerializedName("gfkContentId")
    public String contentId;

    @SerializedName("market")
    public String market;

    @SerializedName("keywords")
    public String keywords;

    @SerializedName("showInApp")
    public boolean showInApp;

    @SerializedName("showInNearby")
    public boolean showInNearby;

    @SerializedName("distance")
    public double distance;

    @SerializedName("playoutFeedUrl")
    public String playoutFeedUrl;

    /**
     * StationFeed.parseData sets this when the application reports the station as a favourite. The
     * feed then keeps the station even when showInApp is false. Gson-built items start false.
     */
    public boolean favourited = false;

    public boolean isPlaying;
    public int index;

    @SerializedName("squareLogoUrlLastModified")
    public String squareLogoUrlLastModified= null;
    @SerializedName("headerLogoUrlLastModified")
    public String headerLogoUrlLastModified= null;

    @SerializedName("watchLogoUrlLastModified")
    public String watchLogoUrlLastModified= null;
    @SerializedName("watchLogoUrl")
    public String watchLogoUrl = null;
    @SerializedName("watchName")
    public String watchName = null;

    /**
     * Returns the last-modified text when it is present and otherwise the logo URL itself. The
     * result is non-null whenever either field is set, so callers get one key that changes when
     * the logo does. The square and watch variants below follow the same rule.
     */
    public String getHeaderLogoUrlLastModifiedText() {
        if (headerLogoUrlLastModified != null) return headerLogoUrlLastModified;
        return headerLogoUrl;
    }

    public String getSquareLogoUrlLastModifiedText() {
        if (squareLogoUrlLastModified != null) return squareLogoUrlLastModified;
        return squareLogoUrl;
    }

    public String getWatchLogoUrlLastModifiedText(){
        if(watchLogoUrlLastModified != null) return watchLogoUrlLastModified;
        return watchLogoUrl;
    }

    /**
     * Parses the stored text with the formatter above. When the text doesn't match the pattern,
     * the stack trace is printed and null is returned. Callers must handle a null Date.
     */
    public Date getSquareLogoUrlLastModified() {
        Date date = null;
        try {
            date = dateFormatInput.parse(this.squareLogoUrlLastModified);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public Date getHeaderLogoUrlLastModified() {
        Date date = null;
        try {
            date = dateFormatInput.parse(this.headerLogoUrlLastModified);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * keywords is a single string, so Arrays.asList yields one element and the loop tests the
     * whole trimmed, lower-cased string once. The query itself is not lower-cased, so callers must
     * pass it in lower case. For example, keywords " Rock, Pop" matches "pop" but not "Pop".
     */
    public boolean hasKeyWord(String query) {
        if (query == null || keywords == null || query.length() == 0) {
            return false;
        }
        List<String> list = Arrays.asList(keywords);
        for (String item : list) {
            if (item == null) {
                continue;
            }
            String station_value = item.toLowerCase().trim();
            if (station_value.contains(query)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only ids are compared, so two fetched copies of the same station are equal. This agrees with
     * hashCode below, which hashes the id and uses 0 for a null id.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof StationItem) {
            StationItem other = (StationItem) o;
            if (this.id.equals(other.id))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
