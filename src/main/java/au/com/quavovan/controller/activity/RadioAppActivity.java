package au.com.quavovan.controller.activity;

import android.content.Intent;

import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.fbauth.controller.activity.LoginSignUpActivity;
import au.com.quavovan.service.RadioAppAlarmService;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.ralvonex.android.RalvoNex;
import com.renvolia.framework.controller.activity.AimFragmentActivity;
import com.renvolia.framework.utils.WakeLocker;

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

    /** Starts the feeds as the alarm service does: its feed methods use only the application. */
    private final RadioAppAlarmService feeds = new RadioAppAlarmService();

    /** Creates and starts the station feed from the config's stationsUrl. */
    public void initStationFeed(boolean onBoarding) {
        feeds.initStationFeed(onBoarding);
    }

    /** Starts the station and on-air feeds; the song feed is created once, not started. */
    public void initFeed(boolean onBoarding) {
        feeds.initFeed(onBoarding);
    }
}
