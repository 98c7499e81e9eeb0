package au.com.quavovan.controller.activity;

import android.content.Intent;

import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.fbauth.controller.activity.LoginSignUpActivity;
import au.com.quavovan.model.feed.NowPlayingSongFeed;
import au.com.quavovan.model.feed.NowPlayingStationFeed;
import au.com.quavovan.model.feed.StationFeed;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.ralvonex.android.RalvoNex;
import com.renvolia.framework.controller.activity.AimFragmentActivity;
import com.renvolia.framework.utils.Utils;
import com.renvolia.framework.utils.WakeLocker;

import java.util.concurrent.TimeUnit;

/**
 * Base of the app's older screens: the application, the index of the current station, login and
 * logout, sharing, memory release and starting the station and on-air feeds.
 */
public class RadioAppActivity extends AimFragmentActivity implements RadioAppMainApplication.IMemoryInfo {

    protected RadioAppMainApplication radioApp = RadioAppMainApplication.getInstance();

    /** Index of the current station in the station feed. */
    protected int currentStationIdx = 0;

    /** The memory listener this screen registered, so it can be unregistered again. */
    protected RadioAppMainApplication.IMemoryInfo child;

    public int getCurrentStationIdx() {
        return currentStationIdx;
    }

    public boolean isLoggedIn() {
        return radioApp != null && radioApp.mAuth != null && radioApp.mAuth.getCurrentUser() != null;
    }

    /**
     * Opens the login screen. The flags tell it where it was opened from (settings, in-app,
     * download) and whether to show the subscription label.
     */
    public void logIn(boolean comingFromSettings, boolean comingFromInApp, boolean comingFromDownload, boolean showSubscriptionLabel) {
        radioApp.settings.set("comingFromSettings", comingFromSettings);
        radioApp.settings.set("comingFromInApp", comingFromInApp);
        radioApp.settings.set("comingFromDownload", comingFromDownload);
        radioApp.settings.set("showSubscriptionLabel", showSubscriptionLabel);
        if (radioApp.settings.contains("login_still_open")) radioApp.settings.delete("login_still_open");
        radioApp.settings.save();
        startActivity(new Intent(this, LoginSignUpActivity.class));
    }

    /** Signs out of Firebase and Facebook and forgets the user record. */
    public void logOut() {
        if (radioApp.mAuth != null) radioApp.mAuth.signOut();
        try {
            LoginManager.getInstance().logOut();
        } catch (RuntimeException ignored) {
        }
        radioApp.setUser(null);
    }

    /** Offers the text to the apps that can share plain text. */
    public void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, null));
    }

    public void stopStreaming() {
        radioApp.stopStreaming();
    }

    /** Opens the home screen and closes this one. */
    public void showMainActivity() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    /** Once the user moves around, a start caused by the alarm is over: the flag and wake lock go. */
    public void checkAlarm() {
        if (radioApp.settings.contains("AlarmStart")) {
            radioApp.settings.delete("AlarmStart");
            radioApp.settings.save();
            WakeLocker.release();
        }
    }

    public void cleanMemory() {
        Glide.get(this).clearMemory();
    }

    @Override
    public void goodTimeToReleaseMemory() {
        cleanMemory();
    }

    public void initRalvoNexSDK() {
        RalvoNex.getInstance().initMetaData(getApplicationContext());
    }

    /**
     * Creates and starts the station feed from the config's stationsUrl, with the location (or
     * saved postcode) and, when on boarding, firstlaunch=true appended. Nothing happens without a
     * stationsUrl.
     */
    public void initStationFeed(boolean onBoarding) {
        radioApp = RadioAppMainApplication.getInstance();
        String url = null;
        if (radioApp.config.hasValue("urls", "stationsUrl") && radioApp.config.getValue("urls", "stationsUrl") != null) {
            url = radioApp.config.getValue("urls", "stationsUrl");
            radioApp.prefs.edit().putString("on_boarding_url", url).apply();
        }
        if (url == null) return;

        if (radioApp.currentLocation != null) {
            url += "&lat=" + radioApp.currentLocation.getLatitude() + "&lon=" + radioApp.currentLocation.getLongitude();
        } else if (!radioApp.prefs.getString("location_postcode", "").isEmpty()) {
            url += "&postcode=" + radioApp.prefs.getString("location_postcode", "");
        } else {
            url += "&lat=" + "&lon=";
        }
        if (onBoarding) url += "&firstlaunch=true";

        radioApp.stationFeed = new StationFeed();
        radioApp.stationFeed.setUpdateInterval((int) TimeUnit.MINUTES.toSeconds(1));
        radioApp.stationFeed.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(120));
        radioApp.stationFeed.setLoadTimeout((int) TimeUnit.SECONDS.toMillis(60));
        radioApp.stationFeed.setMaxLoadErrors(10);
        radioApp.stationFeed.setBackgroundUpdate(true);
        radioApp.stationFeed.setCache(radioApp, true);
        radioApp.stationFeed.setUrl(url + "&show=all");
        if (url.startsWith("https")) radioApp.stationFeed.setHTTPAuthorization(Utils.username, Utils.password);
        radioApp.stationFeed.startFeed();
    }

    /** Starts the station feed and a new on-air feed; the song feed is created once, not started. */
    public void initFeed(boolean onBoarding) {
        initStationFeed(onBoarding);

        if (radioApp.nowPlayingStationFeed != null) radioApp.nowPlayingStationFeed.stopFeed();
        radioApp.nowPlayingStationFeed = new NowPlayingStationFeed();
        radioApp.nowPlayingStationFeed.setBackgroundUpdate(true);
        radioApp.nowPlayingStationFeed.setUpdateInterval(5 * 60);
        radioApp.nowPlayingStationFeed.setMaxLoadErrors(1);
        radioApp.nowPlayingStationFeed.setUrl(radioApp.config.getValue("urls", "onAirUrl"));
        radioApp.nowPlayingStationFeed.setCache(radioApp, true);
        radioApp.nowPlayingStationFeed.startFeed();

        if (radioApp.nowPlayingSongFeed == null) {
            radioApp.nowPlayingSongFeed = new NowPlayingSongFeed();
            radioApp.nowPlayingSongFeed.setBackgroundUpdate(true);
            radioApp.nowPlayingSongFeed.setUpdateInterval(30);
            radioApp.nowPlayingSongFeed.setMaxLoadErrors(1);
            radioApp.nowPlayingSongFeed.setCache(radioApp, true);
        }
    }
}
