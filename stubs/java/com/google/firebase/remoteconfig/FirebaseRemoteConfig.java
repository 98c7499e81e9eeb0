// Stand-in for com.google.firebase:firebase-config (FirebaseRemoteConfig), which is not served
// here. There is no Remote Config server: values come from the defaults XML given to setDefaults,
// overlaid by a "fetched" set read from the system property "firebase.remoteconfig.values"
// (key=value pairs separated by ';') when one is given. fetch() completes at once; activateFetched()
// makes the fetched set current, as in the real SDK. Called members only.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /** Reads a defaults XML of &lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt; elements. */
    public void setDefaults(int resourceId) {
        Context context;
        try {
            context = FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException e) {
            return;
        }
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText().trim();
                    else if ("value".equals(tag)) value = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception ignored) {
        }
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        Map<String, String> values = new HashMap<>();
        String property = System.getProperty("firebase.remoteconfig.values");
        if (property != null) {
            for (String pair : property.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        fetched = values;
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values current; false when nothing was fetched since. */
    public boolean activateFetched() {
        if (fetched == null) return false;
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = getString(key).toLowerCase();
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
