/*
 * Values live in one map: load replaces it with the file's contents, set and delete change only
 * the map, and the file is rewritten whole only by save. Getters convert what they find, so a
 * number held as text still reads as a number.
 */
package com.renvolia.framework.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Named, typed settings kept in a SharedPreferences file. load reads the file, set changes the
 * value held here, save writes all values back. A getter for a missing key gives false, 0 or null.
 */
public class Settings {

    private final Map<String, Object> values = new HashMap<>();
    /**
     * Null until load is called; values set before then stay only in memory.
     */
    private SharedPreferences prefs;

    public void load(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        values.clear();
        values.putAll(prefs.getAll());
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void delete(String key) {
        values.remove(key);
    }

    public void set(String key, boolean value) {
        values.put(key, value);
    }

    public void set(String key, int value) {
        values.put(key, value);
    }

    public void set(String key, long value) {
        values.put(key, value);
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        Object v = values.get(key);
        if (v instanceof Boolean) return (Boolean) v;
        // A value that is not a Boolean counts as true only when its text is "true" in any letter
        // case.
        return v != null && Boolean.parseBoolean(v.toString());
    }

    public int getInt(String key) {
        // Narrows the long, so a value beyond the int range wraps, e.g. 4294967297L reads as 1.
        return (int) getLong(key);
    }

    public long getLong(String key) {
        Object v = values.get(key);
        // A Float is cut toward zero, e.g. 2.9f reads as 2.
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            // Text such as "12" gives 12; "1.5" or "abc" gives 0.
            return v == null ? 0 : Long.parseLong(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getString(String key) {
        Object v = values.get(key);
        return v == null ? null : v.toString();
    }

    /** Writes every value to the file given to load; does nothing before load. */
    public void save() {
        if (prefs == null) return;
        // The editor applies clear before its puts, so keys removed with delete also leave the
        // file.
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            // Any other type is written as its toString text, e.g. a string set read by load comes
            // back as a single string.
            if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
            else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
            else if (v != null) editor.putString(e.getKey(), v.toString());
        }
        // apply returns before the file is written to disk; the SharedPreferences object itself
        // already shows the new values.
        editor.apply();
    }
}
