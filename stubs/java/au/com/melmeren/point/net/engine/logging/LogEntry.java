// Stand-in for LogEntry, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.logging;

import org.json.JSONObject;

/**
 * One event-log entry: its level and its JSON body (null when the level says it all).
 */
public class LogEntry {

    private final LogLevel level;
    private final JSONObject data;

    public LogEntry(LogLevel level, JSONObject data) {
        this.level = level;
        this.data = data;
    }

    public LogLevel getLevel() {
        return level;
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    public String toString() {
        return data == null ? level.name() : level.name() + " " + data;
    }
}
