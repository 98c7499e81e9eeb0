package au.com.melmeren.point.net.engine.u0;

import android.location.Location;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Replays recorded fixes in place of live ones, for field testing. The recording is a CSV file
 * named by the {@link #REPLAY_FILE_PROPERTY} system property, one fix per line:
 * {@code offsetMs,latitude,longitude,accuracy}, in offset order.
 */
public class LocationSource {

    public static final String REPLAY_FILE_PROPERTY = "au.com.melmeren.point.locationReplay";

    private final List<Long> offsets = new ArrayList<>();
    private final List<double[]> values = new ArrayList<>();

    /**
     * True when a readable replay file is configured.
     */
    public static boolean isSupported() {
        final String path = System.getProperty(REPLAY_FILE_PROPERTY);
        return path != null && new File(path).canRead();
    }

    public LocationSource() {
        final String path = System.getProperty(REPLAY_FILE_PROPERTY);
        if (path == null) return;
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                final String[] parts = line.trim().split(",");
                if (parts.length < 4) continue;
                try {
                    final long offset = Long.parseLong(parts[0].trim());
                    final double[] fix = {Double.parseDouble(parts[1].trim()),
                            Double.parseDouble(parts[2].trim()), Double.parseDouble(parts[3].trim())};
                    offsets.add(offset);
                    values.add(fix);
                } catch (NumberFormatException ignored) {
                    // A header or malformed line is skipped.
                }
            }
        } catch (IOException ignored) {
            // An unreadable file replays nothing.
        }
    }

    /**
     * The latest recorded fix at or before elapsedMs, stamped with the current time; null before
     * the first one.
     */
    public Object poll(long elapsedMs) {
        int index = -1;
        for (int i = 0; i < offsets.size() && offsets.get(i) <= elapsedMs; i++) {
            index = i;
        }
        if (index < 0) return null;
        final double[] v = values.get(index);
        final Location location = new Location("replay");
        location.setLatitude(v[0]);
        location.setLongitude(v[1]);
        location.setAccuracy((float) v[2]);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
