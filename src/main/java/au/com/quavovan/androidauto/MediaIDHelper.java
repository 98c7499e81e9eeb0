package au.com.quavovan.androidauto;

public class MediaIDHelper {

    public static final String MEDIA_ID_ROOT = "__ROOT__";
    public static final String MEDIA_ID_STATIONS = "__STATIONS__";
    public static final String MEDIA_ID_NEAR_BY_STATIONS = "__NEAR_BY__";
    public static final String MEDIA_ID_NEAR_BY_STATION = "__NEAR_BY_STATION__";
    public static final String MEDIA_ID_FAVOURITE_STATIONS = "__FAVOURITE_STATIONS__";
    public static final String MEDIA_ID_FAVOURITE_STATION = "__FAVOURITE_STATION__";
    public static final String MEDIA_ID_STATION = "__STATION__";
    public static final String MEDIA_ID_SEARCH = "__SEARCH__";

    private static final String TAG = "MediaIDHelper";

    /**
     * Create a String value that represents a playable media, joining the
     * music id and music type with "|".
     */
    public static final String createTrackMediaID(String musicId, String musicType) {
        // Example: ("42", "LIVE") gives "42|LIVE". The extract methods split on "|", so the
        // music id part is "42".
        return musicId + "|" + musicType;
    }

    /**
     * Create a String value that represents a browsable media.
     * <p>
     * The category type and value are encoded as a slash-separated
     * String, similar to a folder-path.
     */
    public static final String createBrowseCategoryMediaID(String categoryType, String categoryValue) {
        return categoryType + "/" + categoryValue;
    }

    /**
     * Extracts the musicID from a given media id
     */
    public static final String extractMusicIDFromMediaID(String mediaID) {
        // An id without "|" gives a one-element array, so the result is null.
        String[] hierarchy = mediaID.split("\\|");
        if (hierarchy.length > 1) {
            // With several "|", only the last two segments count, e.g. "x|y|z" gives "y".
            return hierarchy[hierarchy.length - 2];
        }
        return null;
    }

    public static final String extractMusicTypeFromMediaID(String mediaID) {
        String[] hierarchy = mediaID.split("\\|");
        if (hierarchy.length > 1) {
            return hierarchy[hierarchy.length - 1];
        }
        return null;
    }

    /**
     * Extracts category and categoryValue from the mediaID. If the mediaID holds
     * a "|", it is split there and the trailing path part of the first element is
     * dropped; otherwise it is split at the first "/".
     *
     * @param mediaID that contains a category and categoryValue.
     * @return category and categoryValue (or null)
     */
    public static final String[] extractBrowseCategoryFromMediaID(String mediaID) {
        int pos = mediaID.indexOf('/');
        // A leading "/" returns the whole id as the category with a null value.
        if (pos == 0) {
            return new String[] {mediaID, null};
        }

        String[] hierarchy = null;
        if (mediaID.indexOf("|") >= 0) {
            hierarchy = mediaID.split("\\|");
        }
        // Only exactly two "|" segments take this branch. Three or more fall back to the "/" split
        // below.
        if (hierarchy != null && hierarchy.length == 2) {
            // there is something after
            if (hierarchy[0] != null && hierarchy[0].length() > 0) {
                int trackIDPos = hierarchy[0].lastIndexOf("/");
                // Example: "cat/val/42|LIVE" gives ["cat/val", "LIVE"].
                if (trackIDPos != -1) {
                    String folderPath = hierarchy[0].substring(0, trackIDPos);
                    hierarchy[0] = folderPath;
                }
            }
            return hierarchy;
        } else {
            // Splits at the first "/" only, so "a/b/c" gives ["a", "b/c"]. An id without "/" gives
            // a one-element array.
            String[] categoryAndValue = mediaID.split("/", 2);
            return categoryAndValue;
        }
    }

}
