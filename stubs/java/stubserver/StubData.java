/*
 * Loads server.properties and then the market, station, track and show tables from one directory,
 * in that order, because track and show rows look up their station by id and an unknown id throws
 * an IOException. The constructor also walks the whole directory for the newest file modification
 * time, cut down to whole seconds. The other methods answer questions from this loaded state. They
 * find the nearest market by great-circle distance and a market by postcode range. They find the
 * track playing at an instant by looping each station's track list from the Unix epoch. They find
 * the current and next show by checking times in the station's own zone, minute by minute for up
 * to a week.
 */
package stubserver;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The data of the stand-in server (FeedServer), read from the files in stubs/data: markets.tsv,
 * stations.tsv, tracks.tsv, shows.tsv and server.properties. Tab-separated files name their
 * columns in their first non-comment line; lines starting with '#' are comments.
 */
final class StubData {

    static final class Market {
        String id, name, state;
        double lat, lon;
        final List<int[]> postcodes = new ArrayList<>();

        boolean holds(int postcode) {
            for (int[] range : postcodes) {
                if (postcode >= range[0] && postcode <= range[1]) return true;
            }
            return false;
        }
    }

    static final class Station {
        final Map<String, String> row;
        final String id;
        final double lat, lon;
        final int colour;
        final double toneHz;
        final ZoneId zone;
        final int index;
        final List<Track> tracks = new ArrayList<>();
        final List<Show> shows = new ArrayList<>();

        Station(Map<String, String> row, int index) {
            this.row = row;
            this.index = index;
            id = row.get("id");
            lat = Double.parseDouble(row.get("lat"));
            lon = Double.parseDouble(row.get("lon"));
            colour = Integer.parseInt(row.get("colour").replace("#", ""), 16);
            toneHz = Double.parseDouble(row.get("toneHz"));
            zone = ZoneId.of(row.get("timezone"));
        }

        String get(String column) {
            String value = row.get(column);
            return value == null ? "" : value;
        }

        long cycleSeconds() {
            long total = 0;
            for (Track t : tracks) total += t.durationSeconds;
            return total;
        }
    }

    static final class Track {
        String title, artist;
        int durationSeconds;
        int index;
    }

    static final class Show {
        String title, description;
        boolean[] days = new boolean[8]; // indexed by DayOfWeek.getValue()
        LocalTime start, end;
        int index;

        boolean runsOn(DayOfWeek day) {
            return days[day.getValue()];
        }

        /** Whether the show is on air at the given local time. */
        boolean onAirAt(ZonedDateTime local) {
            LocalTime time = local.toLocalTime();
            DayOfWeek day = local.getDayOfWeek();
            if (start.isBefore(end)) {
                return runsOn(day) && !time.isBefore(start) && time.isBefore(end);
            }
            // Runs past midnight: from start on its own day, until end on the following day.
            return (runsOn(day) && !time.isBefore(start)) || (runsOn(day.minus(1)) && time.isBefore(end));
        }
    }

    /** A track playing or played at a given moment: the track and the instant it started. */
    static final class Play {
        final Track track;
        final long startMs;

        Play(Track track, long startMs) {
            this.track = track;
            this.startMs = startMs;
        }
    }

    final Path dir;
    final Properties settings = new Properties();
    final Map<String, Market> markets = new LinkedHashMap<>();
    final Map<String, Station> stations = new LinkedHashMap<>();
    /** The newest modification time of the data files, for Last-Modified headers. */
    final long lastModifiedMs;

    StubData(Path dir) throws IOException {
        this.dir = dir;
        try (Reader reader = Files.newBufferedReader(dir.resolve("server.properties"), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        for (Map<String, String> row : readTable("markets.tsv")) {
            Market m = new Market();
            m.id = row.get("id");
            m.name = row.get("name");
            m.state = row.get("state");
            m.lat = Double.parseDouble(row.get("lat"));
            m.lon = Double.parseDouble(row.get("lon"));
            for (String range : row.get("postcodes").split(",")) {
                String[] ends = range.trim().split("-");
                int from = Integer.parseInt(ends[0]);
                m.postcodes.add(new int[]{from, ends.length > 1 ? Integer.parseInt(ends[1]) : from});
            }
            markets.put(m.id, m);
        }
        int index = 0;
        for (Map<String, String> row : readTable("stations.tsv")) {
            Station s = new Station(row, index++);
            stations.put(s.id, s);
        }
        for (Map<String, String> row : readTable("tracks.tsv")) {
            Station s = stationNamed(row.get("station"), "tracks.tsv");
            Track t = new Track();
            t.title = row.get("title");
            t.artist = row.get("artist");
            t.durationSeconds = Integer.parseInt(row.get("duration"));
            t.index = s.tracks.size();
            s.tracks.add(t);
        }
        for (Map<String, String> row : readTable("shows.tsv")) {
            Station s = stationNamed(row.get("station"), "shows.tsv");
            Show show = new Show();
            show.title = row.get("title");
            show.description = row.get("description");
            show.start = LocalTime.parse(row.get("start"));
            show.end = LocalTime.parse(row.get("end"));
            show.days = parseDays(row.get("days"));
            show.index = s.shows.size();
            s.shows.add(show);
        }
        long newest = 0;
        try (var files = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(p)) newest = Math.max(newest, Files.getLastModifiedTime(p).toMillis());
            }
        }
        // HTTP dates carry whole seconds.
        lastModifiedMs = newest / 1000 * 1000;
    }

    String setting(String key, String fallback) {
        return settings.getProperty(key, fallback).trim();
    }

    int intSetting(String key, int fallback) {
        String value = settings.getProperty(key);
        return value == null || value.isBlank() ? fallback : Integer.parseInt(value.trim());
    }

    private Station stationNamed(String id, String file) throws IOException {
        Station s = stations.get(id);
        if (s == null) throw new IOException(file + ": unknown station " + id);
        return s;
    }

    private List<Map<String, String>> readTable(String name) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] header = null;
        for (String line : Files.readAllLines(dir.resolve(name), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] cells = line.split("\t", -1);
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, String> row = new HashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i].trim(), i < cells.length ? cells[i].trim() : "");
            }
            rows.add(row);
        }
        return rows;
    }

    private static boolean[] parseDays(String spec) {
        boolean[] days = new boolean[8];
        for (String part : spec.split(",")) {
            part = part.trim();
            if (part.equalsIgnoreCase("Daily")) {
                for (int d = 1; d <= 7; d++) days[d] = true;
            } else if (part.contains("-")) {
                int from = day(part.substring(0, part.indexOf('-')));
                int to = day(part.substring(part.indexOf('-') + 1));
                for (int d = from; ; d = d % 7 + 1) {
                    days[d] = true;
                    if (d == to) break;
                }
            } else {
                days[day(part)] = true;
            }
        }
        return days;
    }

    private static int day(String name) {
        for (DayOfWeek d : DayOfWeek.values()) {
            if (d.name().regionMatches(true, 0, name.trim(), 0, 3)) return d.getValue();
        }
        throw new IllegalArgumentException("Not a day: " + name);
    }

    // ---------------------------------------------------------------------------------------
    // Answers worked out from the data
    // ---------------------------------------------------------------------------------------

    /** Great-circle distance in kilometres. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    Market nearestMarket(double lat, double lon) {
        Market best = null;
        double bestKm = Double.MAX_VALUE;
        for (Market m : markets.values()) {
            double km = distanceKm(lat, lon, m.lat, m.lon);
            if (km < bestKm) {
                bestKm = km;
                best = m;
            }
        }
        return best;
    }

    Market marketForPostcode(String postcode) {
        try {
            int code = Integer.parseInt(postcode.trim());
            for (Market m : markets.values()) {
                if (m.holds(code)) return m;
            }
        } catch (NumberFormatException e) {
            // not a postcode
        }
        return null;
    }

    /**
     * The track playing at {@code nowMs} followed by up to {@code history} tracks played before it,
     * newest first. A station's track list loops from the Unix epoch on.
     */
    static List<Play> playsAt(Station s, long nowMs, int history) {
        long cycleMs = s.cycleSeconds() * 1000L;
        if (cycleMs <= 0) return Collections.emptyList();
        long intoCycle = Math.floorMod(nowMs, cycleMs);
        long cycleStart = nowMs - intoCycle;
        int i = 0;
        long start = cycleStart;
        while (start + s.tracks.get(i).durationSeconds * 1000L <= nowMs) {
            start += s.tracks.get(i).durationSeconds * 1000L;
            i++;
        }
        List<Play> plays = new ArrayList<>();
        plays.add(new Play(s.tracks.get(i), start));
        for (int n = 0; n < history; n++) {
            i = (i - 1 + s.tracks.size()) % s.tracks.size();
            start -= s.tracks.get(i).durationSeconds * 1000L;
            plays.add(new Play(s.tracks.get(i), start));
        }
        return plays;
    }

    /** The first show of the station's schedule on air at {@code nowMs}, or null. */
    static Show showAt(Station s, long nowMs) {
        ZonedDateTime local = Instant.ofEpochMilli(nowMs).atZone(s.zone);
        for (Show show : s.shows) {
            if (show.onAirAt(local)) return show;
        }
        return null;
    }

    /** The next show to start after {@code nowMs} within a week, other than {@code current}, or null. */
    static Show nextShow(Station s, long nowMs, Show current) {
        ZonedDateTime local = Instant.ofEpochMilli(nowMs).atZone(s.zone).withSecond(0).withNano(0);
        for (int minutes = 1; minutes <= 7 * 24 * 60; minutes++) {
            Show show = showAtLocal(s, local.plusMinutes(minutes));
            if (show != null && show != current) return show;
        }
        return null;
    }

    private static Show showAtLocal(Station s, ZonedDateTime local) {
        for (Show show : s.shows) {
            if (show.onAirAt(local)) return show;
        }
        return null;
    }
}
