/*
 * Models one analytics event as a type implementing EventName, an optional class, a map of
 * PlaceHolder keys to string values, and a free-form string attribute map. EventName and
 * PlaceHolder are interfaces, so StandardEvent and StandardPlaceHolder supply the built-in names
 * while other enums can add their own. An EventTracker creates the event and callers fill its
 * maps. AnalyticsProvider.sendEvent takes the same four parts as separate arguments. The getters
 * under tracker and app names return the constructor values and the live maps, not copies.
 */
package app.analytics4

import java.util.HashMap

/**
 * eventType decides the sent string through its getEventName. eventClass may be null, and
 * EventTracker.EventCreator always passes null.
 */
class AnalyticsEvent constructor(val eventType: EventName, val eventClass: Class<*>?) {
    /**
     * This is a var so the placeHolders setter can swap in a whole new map. After a swap,
     * putPlaceholder writes into the new map, and a reference taken earlier through the getter no
     * longer sees changes. Keys compare by enum identity, so StandardPlaceHolder.LOCATION_ENABLED
     * and a same-named constant of another enum are distinct keys.
     */
    var placeholders = HashMap<PlaceHolder, String>()
    /**
     * The reference is fixed but the map is mutable, and nothing in this class fills it. Entries
     * are written straight into it, and a repeated key keeps only the last value.
     */
    val attributes = HashMap<String, String>()

    /** The event type, as the tracker names it. */
    val eventName: EventName get() = eventType

    /** The placeholder values, as the app names them. */
    var placeHolders: HashMap<PlaceHolder, String>
        get() = placeholders
        set(value) { placeholders = value }

    /** The class the event was raised for, as the tracker names it. */
    val eventObject: Class<*>? get() = eventClass

    /**
     * Putting a key that is already present replaces its value, so the last call wins. Values must
     * be non-null strings, so numbers have to be formatted by the caller first.
     */
    fun putPlaceholder(key: PlaceHolder, value: String) {
        placeholders.put(key, value)
    }

    /**
     * getEventName gives the string handed on as the event's name, which need not match the
     * implementing constant's name.
     */
    interface EventName {
        fun getEventName(): String
    }

    /**
     * getPlaceHolderName gives the placeholder's token, but the event's map is keyed by the
     * PlaceHolder object, not by this string.
     */
    interface PlaceHolder {
        fun getPlaceHolderName(): String
    }

    /**
     * Each constant overrides getEventName with a fixed lowercase name, and several differ from
     * the constant name. For example, OPEN_APPLICATION returns "session_start" and
     * NETWORK_CONNECTION_CHANGE returns "network_connection_changed". Renaming a constant leaves
     * the returned name unchanged, while editing the string changes it.
     */
    enum class StandardEvent: EventName {
        OPEN_APPLICATION {
            override fun getEventName(): String {
                return "session_start"
            }
        },
        CLOSE_APPLICATION {
            override fun getEventName(): String {
                return "session_stop"
            }
        },
        /**
         * Shares its name with StandardPlaceHolder.LOCATION_ENABLED but is a separate constant of
         * a different enum.
         */
        LOCATION_ENABLED {
            override fun getEventName(): String {
                return "location_enabled"
            }
        },
        STREAM_START {
            override fun getEventName(): String {
                return "stream_start"
            }
        },
        STREAM_PAUSE {
            override fun getEventName(): String {
                return "stream_pause"
            }
        },
        STREAM_RESUME {
            override fun getEventName(): String {
                return "stream_resume"
            }
        },
        STREAM_STOP {
            override fun getEventName(): String {
                return "stream_stop"
            }
        },
        STREAM_ERROR {
            override fun getEventName(): String {
                return "stream_error"
            }
        },
        PODCAST_START {
            override fun getEventName(): String {
                return "podcast_start"
            }
        },
        PODCAST_PAUSE {
            override fun getEventName(): String {
                return "podcast_pause"
            }
        },
        PODCAST_RESUME {
            override fun getEventName(): String {
                return "podcast_resume"
            }
        },
        PODCAST_STOP {
            override fun getEventName(): String {
                return "podcast_stop"
            }
        },
        PODCAST_ERROR {
            override fun getEventName(): String {
                return "podcast_error"
            }
        },
        YOUTUBE_VIDEO_START {
            override fun getEventName(): String {
                return "youtube_video_start"
            }
        },
        YOUTUBE_VIDEO_PAUSE {
            override fun getEventName(): String {
                return "youtube_video_pause"
            }
        },
        YOUTUBE_VIDEO_RESUME {
            override fun getEventName(): String {
                return "youtube_video_resume"
            }
        },
        YOUTUBE_VIDEO_STOP {
            override fun getEventName(): String {
                return "youtube_video_stop"
            }
        },
        YOUTUBE_VIDEO_ERROR {
            override fun getEventName(): String {
                return "youtube_video_error"
            }
        },
        /**
         * Returns "screen_view", not "page_view".
         */
        PAGE_VIEW {
            override fun getEventName(): String {
                return "screen_view"
            }
        },
        /**
         * The returned name drops "ITEM", giving "podcast_download_started".
         */
        PODCAST_ITEM_DOWNLOAD_STARTED {
            override fun getEventName(): String {
                return "podcast_download_started"
            }
        },
        PODCAST_ITEM_DOWNLOAD_COMPLETE {
            override fun getEventName(): String {
                return "podcast_download_complete"
            }
        },
        NETWORK_CONNECTION_CHANGE {
            override fun getEventName(): String {
                return "network_connection_changed"
            }
        },
        CAR_DIRECTORY_NAVIGATION {
            override fun getEventName(): String {
                return "car_directory_navigation"
            }
        },
        CAR_DIRECTORY_ITEM_SELECTED {
            override fun getEventName(): String {
                return "car_directory_item_selected"
            }
        },
        CHROMECAST_SESSION_START {
            override fun getEventName(): String {
                return "chromecast_session_start"
            }
        },
        CHROMECAST_SESSION_END {
            override fun getEventName(): String {
                return "chromecast_session_end"
            }
        }
    }

    /**
     * Every token here is the constant's name wrapped in '#' on both sides; for example,
     * SCREEN_NAME gives "#SCREEN_NAME#".
     */
    enum class StandardPlaceHolder: PlaceHolder {
        SCREEN_NAME {
            override fun getPlaceHolderName(): String {
                return "#SCREEN_NAME#"
            }
        },
        APP_NAME {
            override fun getPlaceHolderName(): String {
                return "#APP_NAME#"
            }
        },
        VERSION_NUMBER {
            override fun getPlaceHolderName(): String {
                return "#VERSION_NUMBER#"
            }
        },
        NOW_PLAYING_STATION_ID {
            override fun getPlaceHolderName(): String {
                return "#NOW_PLAYING_STATION_ID#"
            }
        },
        NOW_PLAYING_STATION_NAME {
            override fun getPlaceHolderName(): String {
                return "#NOW_PLAYING_STATION_NAME#"
            }
        },
        AUDIO_ROOT {
            override fun getPlaceHolderName(): String { return "#AUDIO_ROOT#" }
        },
        /**
         * Duration and position placeholders hold strings, so their unit and format are set by
         * whoever fills them.
         */
        STREAM_LISTENING_DURATION {
            override fun getPlaceHolderName(): String { return "#STREAM_LISTENING_DURATION#" }
        },
        STREAM_TOTAL_LISTENING_DURATION {
            override fun getPlaceHolderName(): String { return "#STREAM_TOTAL_LISTENING_DURATION#" }
        },
        NOW_PLAYING_PODCAST_ID {
            override fun getPlaceHolderName(): String { return "#NOW_PLAYING_PODCAST_ID#" }
        },
        NOW_PLAYING_PODCAST_TITLE {
            override fun getPlaceHolderName(): String { return "#NOW_PLAYING_PODCAST_TITLE#" }
        },
        PODCAST_LISTENING_DURATION {
            override fun getPlaceHolderName(): String { return "#PODCAST_LISTENING_DURATION#" }
        },
        PODCAST_TOTAL_LISTENING_DURATION {
            override fun getPlaceHolderName(): String { return "#PODCAST_TOTAL_LISTENING_DURATION#" }
        },
        PODCAST_POSITION {
            override fun getPlaceHolderName(): String { return "#PODCAST_POSITION#" }
        },
        PODCAST_DURATION {
            override fun getPlaceHolderName(): String { return "#PODCAST_DURATION#" }
        },
        LOCATION_ENABLED {
            override fun getPlaceHolderName(): String { return "#LOCATION_ENABLED#" }
        },
        NETWORK_CONNECTION_TYPE {
            override fun getPlaceHolderName(): String { return "#NETWORK_CONNECTION_TYPE#" }
        },
        NETWORK_CARRIER_NAME {
            override fun getPlaceHolderName(): String { return "#NETWORK_CARRIER_NAME#" }
        },
        PLATFORM {
            override fun getPlaceHolderName(): String { return "#PLATFORM#" }
        },
        ERROR_DESCRIPTION {
            override fun getPlaceHolderName(): String { return "#ERROR_DESCRIPTION#" }
        },
        CHROMECAST_CONNECTION_NAME {
            override fun getPlaceHolderName(): String { return "#CHROMECAST_CONNECTION_NAME#" }
        },
        CAR_DIRECTORY_NAME {
            override fun getPlaceHolderName(): String { return "#CAR_DIRECTORY_NAME#" }
        },
        CAR_PLATFORM {
            override fun getPlaceHolderName(): String { return "#CAR_PLATFORM#" }
        },
        CAR_ITEM_NAME {
            override fun getPlaceHolderName(): String { return "#CAR_ITEM_NAME#" }
        },
        YOUTUBE_TOTAL_VIDEO_LISTENING_DURATION {
            override fun getPlaceHolderName(): String { return "#YOUTUBE_TOTAL_VIDEO_LISTENING_DURATION#" }
        },
        YOUTUBE_VIDEO_LISTENING_DURATION {
            override fun getPlaceHolderName(): String { return "#YOUTUBE_VIDEO_LISTENING_DURATION#" }
        },
        YOUTUBE_VIDEO_TITLE {
            override fun getPlaceHolderName(): String { return "#YOUTUBE_VIDEO_TITLE#" }
        }
    }
}
