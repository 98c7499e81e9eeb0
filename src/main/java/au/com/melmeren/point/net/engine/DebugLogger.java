package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's debug trace: to logcat and/or to a file in the app's files directory.
 */
public final class DebugLogger {

    static final String TAG = "PointSDK";
    static final String FILE_NAME = "point_debug.log";
    /** The file is started afresh once it passes this size. */
    static final long MAX_FILE_BYTES = 256 * 1024;

    private DebugLogger() {
    }

    /**
     * Writes the message to logcat when toLogcat is set and appends it, time-stamped, to the
     * debug file when toFile is set. A failed file write is ignored.
     */
    public static void log(String message, Context context, boolean toLogcat, boolean toFile) {
        if (toLogcat) {
            Log.d(TAG, message);
        }
        if (toFile && context != null) {
            appendToFile(context, message);
        }
    }

    /**
     * The caller's stack, at most depth frames, one "class.method(file:line)" per line; the
     * frames of this class and of Thread.getStackTrace are left out.
     */
    public static String getCallStack(int depth) {
        final StackTraceElement[] frames = Thread.currentThread().getStackTrace();
        final StringBuilder sb = new StringBuilder();
        int written = 0;
        for (StackTraceElement frame : frames) {
            if (written >= depth) break;
            if (frame.getClassName().equals(Thread.class.getName())
                    || frame.getClassName().equals(DebugLogger.class.getName())) {
                continue;
            }
            sb.append('\n').append(frame.getClassName()).append('.').append(frame.getMethodName())
                    .append('(').append(frame.getFileName()).append(':').append(frame.getLineNumber()).append(')');
            written++;
        }
        return sb.toString();
    }

    private static synchronized void appendToFile(Context context, String message) {
        final File file = new File(context.getFilesDir(), FILE_NAME);
        final boolean append = file.length() < MAX_FILE_BYTES;
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            // The debug file is best effort.
        }
    }
}
