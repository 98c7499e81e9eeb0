package au.com.quavovan.util;

import android.net.Uri;

import java.util.List;

/**
 * Keeps the deep link the app was opened with until the home screen has acted on it. A link reads
 * scheme://command/action/subAction?query, for example radioapp://stations/abc/recentlyPlayed or
 * radioapp://search?text=jazz.
 */
public class DeepLinkManager {

    private static DeepLinkManager instance;

    private Uri link;

    public static synchronized DeepLinkManager getInstance() {
        if (instance == null) instance = new DeepLinkManager();
        return instance;
    }

    public void setLink(Uri link) {
        this.link = link;
    }

    public boolean hasLink() {
        return link != null;
    }

    public void clearLink() {
        link = null;
    }

    /** The host, such as "stations", "favourites", "search" or "more". */
    public String getCommand() {
        return link == null ? null : link.getHost();
    }

    /** The first path segment, such as a station id or "dataUsage". */
    public String getAction() {
        return segment(0);
    }

    /** The second path segment, such as "recentlyPlayed". */
    public String getSubAction() {
        return segment(1);
    }

    /** The query as written, such as "text=jazz". */
    public String getQuery() {
        return link == null ? null : link.getQuery();
    }

    private String segment(int index) {
        if (link == null) return null;
        List<String> segments = link.getPathSegments();
        return segments != null && segments.size() > index ? segments.get(index) : null;
    }
}
