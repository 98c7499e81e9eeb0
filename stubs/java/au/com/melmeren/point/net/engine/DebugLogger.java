// Stand-in for DebugLogger, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
// The SDK's debug trace, to logcat only.
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.util.Log;

public final class DebugLogger {

    private DebugLogger() {
    }

    public static void log(String message, Context context, boolean toLogcat, boolean toFile) {
        if (toLogcat) {
            Log.d("PointSDK", message);
        }
    }

    /** The caller's stack, at most depth frames, one per line. */
    public static String getCallStack(int depth) {
        final StringBuilder sb = new StringBuilder();
        final StackTraceElement[] frames = new Throwable().getStackTrace();
        for (int i = 1; i < frames.length && i <= depth; i++) {
            sb.append('\n').append(frames[i]);
        }
        return sb.toString();
    }
}
