// Stand-in for LogDispatcher, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.logging;

import android.content.Context;
import android.util.Log;

/**
 * Writes event-log entries to logcat under the "PointEvents" tag. A level is enabled while that
 * tag is loggable at INFO (the platform default).
 */
public final class LogDispatcher {

    static final String TAG = "PointEvents";

    private static volatile LogDispatcher instance;

    private LogDispatcher() {
    }

    public static LogDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (LogDispatcher.class) {
                if (instance == null) {
                    instance = new LogDispatcher();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled(LogLevel level) {
        return Log.isLoggable(TAG, Log.INFO);
    }

    public void dispatch(LogEntry entry) {
        if (entry != null && isEnabled(entry.getLevel())) {
            Log.i(TAG, entry.toString());
        }
    }
}
