/*
 * Runs the splash screen that gets the radio app from launch to its first real screen. When the
 * framework is already initialised it jumps straight to the home screen. Otherwise it shows an
 * animated intro, starts framework setup, then app setup, then an optional location check, and
 * then starts the station and now-playing feeds. Both feeds report back through update, which sets
 * stationsLoaded and onAirLoaded, and switchToNextActivity routes to the welcome, login/sign-up or
 * home screen only once both are true. Two handler timers watch slow feeds: one shows a toast and
 * arms a timeout, and the timeout stops unfinished feeds and shows a retry panel.
 */
package au.com.quavovan.controller.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.fbauth.controller.activity.LoginSignUpActivity;
import au.com.quavovan.fbauth.database.FirebaseDatabaseManager;
import au.com.quavovan.fbauth.model.User;
import au.com.quavovan.listener.CheckLocationListener;
import au.com.quavovan.model.data.StationItem;
import au.com.quavovan.model.feed.NowPlayingStationFeed;
import au.com.quavovan.util.DeepLinkManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.controller.fragment.MessageDialogFragment;
import com.renvolia.framework.utils.Log;
import com.renvolia.framework.utils.Utils;
import com.renvolia.framework.utils.WakeLocker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;

import org.json.JSONObject;

/**
 * Receives callbacks for framework setup, message dialogs, app setup, location checks and startup,
 * and observes both feeds through update. Each callback moves the startup sequence one step
 * further.
 */
public class RadioAppIntroActivity extends RadioAppActivity implements MainApplication.FrameworkInitialisedListener,
        MessageDialogFragment.MessageDialogListener, RadioAppMainApplication.AppInitialisedListener, CheckLocationListener,
        RadioAppMainApplication.StartupListener {

    private ShimmerTextView txtRadioAppShimmer;
    private TextView buildVersion;
    private ViewFlipper flipperList;

    /**
     * Set only when the station feed delivers a non-empty list, and only when the now-playing feed
     * notifies at all. startMainActivity clears both flags on its non-cached path, so stale
     * results from an earlier attempt cannot open the gate.
     */
    private boolean stationsLoaded = false;
    private boolean onAirLoaded = false;

    /**
     * locationChecked becomes true once the location step has succeeded, failed or been skipped,
     * and startFeeds does nothing until then. locationCheckStarted records that a check was
     * requested, so onStart can ask again after onStop dropped the listener.
     */
    private boolean locationChecked = false;
    private boolean locationCheckStarted = false;

    private RelativeLayout onError;
    private Button btnRetry;
    private TextView txtOnErrorTitle;
    private TextView txtOnErrorDescription;

    private LinearLayout lytMain;

    /**
     * Keeps startFeeds from re-posting the toast timer while one is armed. Only the timeout task
     * clears it.
     */
    boolean feedTimerSet = false;
    private Shimmer shimmer;

    /**
     * Holds the "launchStation" intent extra, lowercased before it is looked up in
     * stationFeedItems.
     */
    private String launchStation = null;

    /**
     * Built when the activity is constructed, so both timer tasks run on the thread that created
     * it, the UI thread. Timer tasks can therefore touch views directly.
     */
    public Handler handler = new Handler();
    /**
     * Read at construction time; onCreate reads the singleton again if it was still null then.
     */
    private RadioAppMainApplication radioApp = RadioAppMainApplication.getInstance();

    /**
     * Fires after the toast delay. Each feed that has not loaded yet calls showToastMsg, and each
     * call re-arms the timeout. Because setFeedTimeOutTimer removes a pending post first, two
     * unfinished feeds still leave only one pending timeout. The final switchToNextActivity call
     * does nothing unless both feeds have loaded.
     */
    private Runnable onFeedTimerTask =
            () -> {

                if (!stationsLoaded) {
                    showToastMsg();
                }
                if (!onAirLoaded) {
                    showToastMsg();
                }

                if (!isFinishing())
                    switchToNextActivity();

            };

    /**
     * Fires when the feeds took too long. Each unfinished feed is stopped and the error panel with
     * its retry button is shown. Clearing feedTimerSet lets the next startFeeds post the toast
     * timer again.
     */
    private Runnable onFeedTimeOutTimerTask =
            () -> {

                if (!stationsLoaded) {
                    radioApp.stationFeed.stopFeed();
                    showOnError();
                }
                if (!onAirLoaded) {
                    radioApp.nowPlayingStationFeed.stopFeed();
                    showOnError();
                }
                feedTimerSet = false;
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        thisActivity = this;
        super.onCreate(savedInstanceState);

        if (radioApp == null) {
            radioApp = RadioAppMainApplication.getInstance();
        }

        // An intent with "Exit" set to true closes this screen at once, skipping all setup and
        // listener registration below.
        if (getIntent().getBooleanExtra("Exit", false)) {
            finish();
            return;
        }

        // Stored as true on every creation, not just the first.
        radioApp.prefs.edit().putBoolean("initial_run", true).apply();

        radioApp.increaseEmailSessionCount();
        radioApp.increaseProfileDialogSessionCount();

        // Registers this activity with the application object as its listener.
        radioApp.setListener(this);

        try {
            // When the framework is already up, the intro layout is never inflated and every view
            // field stays null. The null checks in showOnError and hideOnError cover that case.
            if (app.frameworkInitialised){
                onStartupCompleted();
            }else {
                // Set up UI components...
                setContentView(R.layout.page_intro);
                // The views must be looked up before initFramework runs, because it writes text
                // and visibility to them straight away.
                txtRadioAppShimmer = (ShimmerTextView) findViewById(R.id.txtRadioAppShimmer);
                buildVersion = (TextView) findViewById(R.id.txtVersion);
                flipperList = (ViewFlipper) findViewById(R.id.flipperList);
                onError = (RelativeLayout) findViewById(R.id.onError);
                btnRetry = (Button) findViewById(R.id.btnRetry);
                txtOnErrorTitle = (TextView) findViewById(R.id.txtOnErrorTitle);
                txtOnErrorDescription = (TextView) findViewById(R.id.txtOnErrorDescription);
                lytMain = (LinearLayout) findViewById(R.id.lytMain);

                // Initialise app/framework...
                initFramework();
            }
        } catch (Exception ex) {
            // Any failure during setup closes the screen. finish() does not return, so the
            // deep-link and settings steps below still run.
            Log.d("Exception: " + ex.getMessage());
            ex.printStackTrace();

            finish();
        }

        // A launch URI is handed to the DeepLinkManager singleton. Without one, nothing is stored
        // there.
        if (getIntent().getData() != null) {
            Log.d("LNK Starting from deep link");
            DeepLinkManager.getInstance().setLink(getIntent().getData());
        } else
            Log.d("LNK Not starting from deep link");

        // Clears the persisted "Exit" flag that showMainActivity or showLoginActivity left true on
        // an earlier launch. onCreate runs before onResume, so clearing it here keeps onResume
        // from finishing this new instance.
        if (app.settings != null) {
            if (app.settings.contains("Exit")) {
                if (app.settings.getBoolean("Exit")) {
                    app.settings.set("Exit", false);
                    app.settings.save();
                }
            }
        }

        // Any "login_still_open" marker left from an earlier session is removed on every launch.
        if (radioApp.settings != null) {
            if (radioApp.settings.contains("login_still_open")) {
                radioApp.settings.delete("login_still_open");
                radioApp.settings.save();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // "Exit" is set to true just before this screen hands over to home or login. If this
        // screen is resumed afterwards, it closes itself instead of showing again.
        if (app.settings != null && app.settings.contains("Exit") && app.settings.getBoolean("Exit")) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStop drops the location listener, so a check still pending is asked again here.
        if (locationCheckStarted && !locationChecked) {
            radioApp.setCheckLocationListener(this);
            radioApp.checkLocation();
        }
    }

    /**
     * Also called from the retry button while the framework is not yet initialised. It hides the
     * error panel, resets the error texts, (re)starts the shimmer, shows the version and flips the
     * flipper. It then asks the application to set up the framework, and the outcome arrives in
     * onFrameworkInitialised because this activity is passed as the listener.
     */
    public void initFramework() {

        onError.setVisibility(View.GONE);

        txtOnErrorTitle.setText(getString(R.string.results_oops1));
        txtOnErrorDescription.setText(getString(R.string.on_error_description_full));

        // Set typeface...
        try {
            // If the font asset or the shimmer fails, the exception is swallowed and the splash
            // carries on without the styling.
            final Typeface bangersFont = Typeface.createFromAsset(getAssets(), "fonts/Geogtq-Rg.otf");
            txtRadioAppShimmer.setTypeface(bangersFont);

            // On a retry the running shimmer is cancelled and restarted on the same text view, so
            // no second Shimmer instance animates it.
            if (shimmer != null && shimmer.isAnimating()) {
                shimmer.cancel();
                shimmer.start(txtRadioAppShimmer);
            } else {
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(txtRadioAppShimmer);
            }
        } catch (Exception e) {
        }

        // Set app version...
        buildVersion.setText(getAppVersion());
        // Each call advances the flipper by one child and wraps after the last, so a retry moves
        // it on again.
        flipperList.showNext();

        // Initialise framework
        if (radioApp != null) {
            radioApp.setupFramework("https://apps1.config.example/startup/radioapp/android_config_2_5.xml",
                    R.raw.android_config_2_5, this);
        }
    }

    /**
     * Builds the version label, e.g. a version name of 3.1 gives the text "v3.1".
     */
    private String getAppVersion() {
        return "v" + Utils.getVersionName(getApplicationContext(), this.getClass());
    }

    /**
     * Reached from update, startFeeds and the toast timer task. It stays a no-op until both feed
     * flags are true.
     */
    public void switchToNextActivity() {
        Log.d("switchToNextActivity()");

        if (stationsLoaded && onAirLoaded) {

            // Both timers are cancelled first, so no toast or error panel can appear once
            // navigation has begun.
            stopFeedTimer();
            stopFeedTimeOutTimer();

            // Detaching the observers stops later feed refreshes from calling update on this
            // screen again.
            radioApp.stationFeed.deleteObserver(this);
            radioApp.nowPlayingStationFeed.deleteObserver(this);

            // These flags on the shared application object mark startup as finished for other
            // screens.
            radioApp.appInitialising = false;
            radioApp.appInitialised = true;

            try {
                // The profile read is asynchronous and navigation below does not wait for it. The
                // listener is removed as soon as the first result or a cancellation arrives.
                if (radioApp.mAuth != null && radioApp.mAuth.getCurrentUser() != null && radioApp.mAuth.getCurrentUser().getUid() != null && FirebaseDatabaseManager.getInstance() != null) {
                    // The uid is captured once so that onCancelled removes the listener under the
                    // same key it was registered with.
                    final String uid = radioApp.mAuth.getCurrentUser().getUid();
                    FirebaseDatabaseManager.getInstance().readUser(radioApp.mAuth.getCurrentUser().getUid(), new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            FirebaseDatabaseManager.getInstance().removeListener(uid, this);
                            // The callback returns early when this screen is finishing or when the
                            // signed-in user is no longer available. In that case the
                            // application's user is not updated.
                            if (isFinishing() || RadioAppIntroActivity.this == null)
                                return;
                            if (radioApp == null || (radioApp != null && radioApp.mAuth == null)
                                    || (radioApp != null && radioApp.mAuth != null && radioApp.mAuth.getCurrentUser() == null)
                                    || (radioApp != null && radioApp.mAuth != null && radioApp.mAuth.getCurrentUser() != null && radioApp.mAuth.getCurrentUser().getUid() == null))
                                return;

                            try {
                                // Maps the snapshot to User. A missing profile gives null and
                                // changes nothing. Any mapping exception is swallowed, leaving the
                                // previous user in place.
                                final User user = dataSnapshot.getValue(User.class);
                                if (user == null) {
                                    return;
                                }
                                radioApp.setUser(user);
                                FirebaseDatabaseManager.getInstance().removeListener(radioApp.mAuth.getCurrentUser().getUid(), this);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            FirebaseDatabaseManager.getInstance().removeListener(uid, this);

                        }
                    });

                }
            } catch (Exception e) {
            }

            // The welcome screen opens only when it has never been shown and is not already on
            // screen, with "welcome_from_more" stored as false. Otherwise the login checks run,
            // unless the welcome screen is active, in which case this method does nothing more.
            if (!radioApp.prefs.getBoolean("on_welcome_shown", false) && !WelcomeActivity.active) {

                radioApp.prefs.edit().putBoolean("welcome_from_more", false).apply();

                startActivity(new Intent(getApplicationContext(), WelcomeActivity.class));
                finish();
            } else if (!WelcomeActivity.active){
                goToLoginSignUp();
            }

        }
    }

    /**
     * Cancels both timers, releases the wake lock when "AlarmStart" is present, stops the shimmer
     * and detaches the location listener and both feed observers. Exceptions are swallowed so
     * super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        try {
            stopFeedTimer();
            stopFeedTimeOutTimer();

            if (radioApp.settings.contains("AlarmStart")) {
                WakeLocker.release();
            }

            txtRadioAppShimmer = null;
            buildVersion = null;
            flipperList = null;

            if (shimmer != null) {
                shimmer.cancel();
            }

            radioApp.setCheckLocationListener(null);
            shimmer = null;

            if (radioApp.stationFeed != null) {

                radioApp.stationFeed.deleteObserver(this);

            }

            if (radioApp.nowPlayingStationFeed != null) {

                radioApp.nowPlayingStationFeed.deleteObserver(this);

            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Location results arriving after this point no longer reach this activity until onStart
        // registers it again.
        radioApp.setCheckLocationListener(null);
    }

    /**
     * Back quits the whole app through app.exit() instead of just closing the splash. Returning
     * true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle back buttons...
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            app.exit();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Observer callback for both feeds. A null or empty station list counts only after the
     * location step: the station feed is restarted and re-observed, and the screen keeps waiting.
     * A non-empty list is cached, a station is chosen and stationsLoaded is set. Any now-playing
     * notification sets onAirLoaded.
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        if (observable != null) {

            if (observable == radioApp.stationFeed) {

                if (radioApp.stationFeed.getStationItems() == null || radioApp.stationFeed.getStationItems().isEmpty()) {

                    android.util.Log.d("IMD", "INTRO LOCATION update: locationChecked = " + locationChecked);

                    // Before the location step finishes, an empty result is ignored; startFeeds
                    // will start the feeds properly later.
                    if (locationChecked) {

                        // The station feed is stopped, started again through initStationFeed and
                        // observed again, so the next attempt's result still reaches update.
                        radioApp.stationFeed.stopFeed();

                        boolean retry = false;
                        // Worked through: with no "first_run" key, contains is false and
                        // getBoolean returns its default true, so retry is true. Once the key is
                        // stored, with either value, retry is false.
                        if (!radioApp.prefs.contains("first_run") && radioApp.prefs.getBoolean("first_run", true))
                            retry = true;

                        initStationFeed(retry);

                        radioApp.stationFeed.addObserver(this);

                        switchToNextActivity();
                    }

                } else {

                    // stationFeedItems is a map keyed by station id; the lookups below use
                    // launchStation and "DefaultStationId" as keys.
                    radioApp.stationFeedItems = radioApp.stationFeed.getStationItems();

                    // Runs until the "stations_data_base_version_2_checked" flag is stored as
                    // true, which happens right after this first pass. Favourites whose id is not
                    // in the feed keep their stored names.
                    if (!radioApp.settings.contains("stations_data_base_version_2_checked") || !radioApp.settings.getBoolean("stations_data_base_version_2_checked")) {
                        // Refresh favourite station names from the feed (done once)
                        if (!radioApp.infoManager.getFavouriteStationIds().isEmpty()) {
                            Iterator iterator = radioApp.infoManager.getFavouriteStationIds().iterator();
                            while (iterator.hasNext()) {
                                String favId = (String) iterator.next();
                                if (radioApp.stationFeed.getStationById(favId) != null) {
                                    radioApp.infoManager.updateFavouriteStationName(favId, radioApp.stationFeed.getStationById(favId).name);
                                }
                            }
                        }

                        radioApp.settings.set("stations_data_base_version_2_checked", true);
                        radioApp.settings.save();
                    }

                    // The extra is lowercased before the lookup, e.g. "ABC" is looked up as "abc".
                    // An absent or null extra leaves launchStation unchanged.
                    if (getIntent().getExtras() != null) {
                        Bundle b = getIntent().getExtras();
                        if (b.containsKey("launchStation") && b.getString("launchStation") != null) {
                            launchStation = b.getString("launchStation");
                            launchStation = launchStation.toLowerCase();
                        }
                    }

                    Log.d("-*-*-*- launchStation: *-*-*-*-" + launchStation);

                    // A launch station that is not in the feed leaves the current and selected
                    // stations as they were.
                    if (launchStation != null && !launchStation.isEmpty()) {
                        if (radioApp.stationFeedItems.containsKey(launchStation)) {
                            try {
                                // This condition holds exactly when it is not the first play and a
                                // current station exists. In that case the current station becomes
                                // the previous one before being replaced. Any exception here is
                                // swallowed and the replacement still happens.
                                if (!radioApp.infoManager.isFirstPlay() && ((radioApp.previousStation != null && radioApp.currentStation != null && radioApp.previousStation.id.equals(radioApp.currentStation.id)) || radioApp.currentStation != null)) {
                                    radioApp.previousStation = radioApp.currentStation;
                                }
                            } catch (Exception e) {
                            }
                            radioApp.currentStation = radioApp.stationFeedItems.get(launchStation);
                            radioApp.pageSelectedStation = radioApp.stationFeedItems.get(launchStation);
                        }
                    } else {
                        // currentStationIdx is an inherited field. The default station id becomes
                        // its position in the map's value order, e.g. values [A, B, C] with
                        // default B gives 1. If the id is present but not in the map, the index
                        // keeps its earlier value, and -1 becomes 0.
                        if (app.settings.contains("DefaultStationId")) {
                            if (radioApp.stationFeedItems.get(app.settings.getString("DefaultStationId")) != null)
                                currentStationIdx = new ArrayList<StationItem>(radioApp.stationFeedItems.values())
                                        .indexOf(radioApp.stationFeedItems.get(app.settings.getString("DefaultStationId")));

                            if (currentStationIdx == -1)
                                currentStationIdx = 0;
                        }

                        // An out-of-range index, such as 3 with three stations, leaves the current
                        // station untouched.
                        if (currentStationIdx < radioApp.stationFeedItems.values().size()) {
                            try {
                                if (!radioApp.infoManager.isFirstPlay() && radioApp.currentStation != null) {
                                    radioApp.previousStation = radioApp.currentStation;
                                }
                            } catch (Exception e) {
                            }
                            // Both lists are built from the same values() order, so the same index
                            // gives the same station for current and page-selected.
                            radioApp.currentStation =
                                    new ArrayList<StationItem>(radioApp.stationFeedItems.values())
                                            .get(currentStationIdx);
                            radioApp.pageSelectedStation =
                                    new ArrayList<StationItem>(radioApp.stationFeedItems.values())
                                            .get(currentStationIdx);
                        }
                    }

                    // Favourites are rebuilt only now, because they depend on the station list
                    // that just arrived.
                    radioApp.stationFavItems = radioApp.getFavourites();

                    Log.d("observable == radioApp.stationFeed");
                    stationsLoaded = true;
                }
            }

            if (observable == radioApp.nowPlayingStationFeed) {

                // No emptiness check is made here, so an empty now-playing list still counts as
                // loaded.
                radioApp.nowPlayingStationItems = radioApp.nowPlayingStationFeed.getList();

                Log.d("observable == radioApp.nowPlayingStationFeed");
                onAirLoaded = true;
            }

            // Runs after every notification from either feed, including ignored empty ones; it
            // acts only once both flags are true.
            switchToNextActivity();
        }
    }

    /**
     * With isCached true and the welcome already shown, it goes straight to home. Otherwise it
     * fills in the "Autoplay" and "DownloadOnWiFi" defaults, resets the feed flags and either
     * starts a location check or goes directly to startFeeds. onAppInitialised always passes
     * false.
     */
    protected void startMainActivity(boolean isCached) {
        Log.d("startMainActivity()");
        if (isCached && radioApp.prefs.getBoolean("on_welcome_shown", false)) {

            radioApp.generateNearByStations();

            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("playStream", true);
            if (!radioApp.hasFavourites())
                intent.putExtra("showSearch", true);
            startActivity(intent);

            finish();
        } else {
            Log.d("Initialising app...");

            if (radioApp == null)
                radioApp = RadioAppMainApplication.getInstance();

            if (!app.settings.contains("Autoplay")) {
                app.settings.set("Autoplay", true);
                app.settings.save();
            }

            if (!app.settings.contains("DownloadOnWiFi")) {
                app.settings.set("DownloadOnWiFi", true);
                app.settings.save();
            }

            stationsLoaded = false;
            onAirLoaded = false;

            // A location check runs only when "first_run" is stored and false. A missing key, or
            // one still true, skips location and starts the feeds at once.
            if (radioApp.prefs.contains("first_run") && !radioApp.prefs.getBoolean("first_run", true)) {
                locationCheckStarted = true;


                // From Lollipop on, permissions are checked first. Without them, location is
                // logged as disabled and the feeds start without it. Earlier versions call
                // checkLocation directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (radioApp.checkPermissions()) {
                        // The listener must be set before checkLocation, so that the result
                        // reaches onLocationSet or onLocationError.
                        radioApp.setCheckLocationListener(this);
                        radioApp.checkLocation();
                    } else {
                        app.analytics.sendAnalyticsEvent("Location Info", "", "disabled", 0);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("enabled", false);
                        radioApp.firebaseAnalytics.logEvent("location_info", bundle);

                        android.util.Log.d("IMD", "INTRO LOCATION startMainActivity: locationChecked = true");

                        locationChecked = true;
                        startFeeds();
                    }
                } else {
                    radioApp.setCheckLocationListener(this);
                    radioApp.checkLocation();
                }
            } else {

                android.util.Log.d("IMD", "INTRO LOCATION startMainActivity: locationChecked = true");

                locationChecked = true;
                startFeeds();
            }
        }
    }

    /**
     * Does nothing until the location step is done. It then marks the app as initialising, starts
     * both feeds, observes them, posts the toast timer if none is pending and fetches remote
     * config. The closing switchToNextActivity only navigates if both flags are already true.
     */
    private void startFeeds() {
        if (locationChecked) {
            radioApp.appInitialising = true;

            boolean retry = false;
            if (!radioApp.prefs.contains("first_run") && radioApp.prefs.getBoolean("first_run", true))
                retry = true;

            initFeed(retry);

            if (radioApp.stationFeed != null) {
                radioApp.stationFeed.addObserver(this);
            }
            if (radioApp.nowPlayingStationFeed != null) {
                radioApp.nowPlayingStationFeed.addObserver(this);
            }

            // feedTimerSet is reset when the feed timeout fires, so a retry through startFeeds
            // re-arms the toast timer.
            if (!feedTimerSet) {

                feedTimerSet = true;

                // The toast delay defaults to 10 seconds. A non-empty "misc"/"feedToastMsgSecs"
                // config value replaces it, e.g. "15" gives a 15000 ms delay in setFeedTimer.
                long timeOut = 10;
                if (radioApp.config.hasValue("misc", "feedToastMsgSecs") && radioApp.config.getValue("misc", "feedToastMsgSecs") != null && !radioApp.config.getValue("misc", "feedToastMsgSecs").isEmpty())
                    timeOut = Integer.parseInt(radioApp.config.getValue("misc", "feedToastMsgSecs"));
                setFeedTimer(timeOut);
            }

            getRemoteConfigValues();

            switchToNextActivity();
        }

    }

    /**
     * Fetches Firebase Remote Config and copies a fixed set of values into settings when the fetch
     * completes, successful or not. After a failed fetch, the copied values come from the last
     * activated config or the in-app defaults.
     */
    private void getRemoteConfigValues(){
        final RadioAppMainApplication radioApp = RadioAppMainApplication.getInstance();

        if (radioApp.firebaseRemoteConfig != null) {
            radioApp.firebaseRemoteConfig.getBoolean(getString(R.string.mandatory_login));
            long cacheExpiration = 0;
            // The cache lifetime comes from "remote"/"cacheExpirationSecs" and defaults to 0.
            // Developer mode forces 0, so every fetch asks the server instead of using cached
            // values.
            if (radioApp.config.hasValue("remote", "cacheExpirationSecs"))
                cacheExpiration = Integer.valueOf(radioApp.config.getValue("remote", "cacheExpirationSecs"));
            if (radioApp.firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                cacheExpiration = 0;
            }
            radioApp.firebaseRemoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                // After config data is successfully fetched, it must be activated before newly fetched
                                // values are returned.
                                radioApp.firebaseRemoteConfig.activateFetched();
                            }
                            // Each string value falls back to a string resource when null or
                            // empty. Each number falls back to a resource parsed as a long when it
                            // is zero or negative.
                            radioApp.settings.set("remoteConfigMandatoryLoginValue", radioApp.firebaseRemoteConfig.getBoolean(getString(R.string.mandatory_login)));
                            radioApp.settings.set("remoteConfigAccessibilityPassValue", radioApp.firebaseRemoteConfig.getBoolean(getString(R.string.accessibility_pass)));
                            radioApp.settings.set("remoteConfigGuestPassValue", radioApp.firebaseRemoteConfig.getBoolean(getString(R.string.guest_pass)));
                            String landerText = radioApp.firebaseRemoteConfig.getString(getString(R.string.lander_text));
                            if (landerText != null && !landerText.isEmpty()) {
                                radioApp.settings.set("remoteConfigLanderTextValue", landerText);
                            } else {
                                radioApp.settings.set("remoteConfigLanderTextValue", getString(R.string.sign_up_title));
                            }
                            String landerInfoText = radioApp.firebaseRemoteConfig.getString(getString(R.string.lander_info_text));
                            if (landerInfoText != null && !landerInfoText.isEmpty()) {
                                radioApp.settings.set("remoteConfigLanderInfoTextValue", landerInfoText);
                            } else {
                                radioApp.settings.set("remoteConfigLanderInfoTextValue", getString(R.string.sign_up_info_text));
                            }
                            String alertProfileTitle = radioApp.firebaseRemoteConfig.getString(getString(R.string.alert_profile_title));
                            if (alertProfileTitle != null && !alertProfileTitle.isEmpty()) {
                                radioApp.settings.set("remoteAlertProfileTitleTextValue", alertProfileTitle);
                            } else {
                                radioApp.settings.set("remoteAlertProfileTitleTextValue", getString(R.string.sign_up_alert_profile_title));
                            }
                            String alertProfileMsg = radioApp.firebaseRemoteConfig.getString(getString(R.string.alert_profile_message));
                            if (alertProfileMsg != null && !alertProfileMsg.isEmpty()) {
                                radioApp.settings.set("remoteAlertProfileMsgTextValue", alertProfileMsg);
                            } else {
                                radioApp.settings.set("remoteAlertProfileMsgTextValue", getString(R.string.sign_up_alert_profile_message));
                            }
                            // An unset key reads as 0, so the resource value is used; a remote
                            // value of 3 would be stored as 3.
                            long alertProfileGap = radioApp.firebaseRemoteConfig.getLong(getString(R.string.alert_profile_gap));
                            if (alertProfileGap > 0) {
                                radioApp.settings.set("remoteProfileGapTextValue", alertProfileGap);
                            } else {
                                radioApp.settings.set("remoteProfileGapTextValue", Long.valueOf(getString(R.string.sign_up_alert_profile_gap)).longValue());
                            }
                            long guestMaxSessions = radioApp.firebaseRemoteConfig.getLong(getString(R.string.guest_max_sessions));
                            if (guestMaxSessions > 0) {
                                radioApp.settings.set("remoteConfigNumberOfSessionMax", guestMaxSessions);
                            } else {
                                radioApp.settings.set("remoteConfigNumberOfSessionMax", Long.valueOf(getString(R.string.guest_max_sessions_value)).longValue());
                            }

                            String guestButtonText = radioApp.firebaseRemoteConfig.getString(getString(R.string.guest_button_text));
                            if (guestButtonText != null && !guestButtonText.isEmpty()) {
                                radioApp.settings.set("remoteConfigGuestButtonTextValue", guestButtonText);
                            } else {
                                radioApp.settings.set("remoteConfigGuestButtonTextValue", getString(R.string.guest_btn_text_value));
                            }

                            String guestExpiryTitle = radioApp.firebaseRemoteConfig.getString(getString(R.string.guest_expiry_title));
                            if (guestExpiryTitle != null && !guestExpiryTitle.isEmpty()) {
                                radioApp.settings.set("remoteConfigGuestExpiryTitleValue", guestExpiryTitle);
                            } else {
                                radioApp.settings.set("remoteConfigGuestExpiryTitleValue", getString(R.string.guest_session_finished_title_value));
                            }

                            String guestExpiryMsg = radioApp.firebaseRemoteConfig.getString(getString(R.string.guest_expiry_message));
                            if (guestExpiryMsg != null && !guestExpiryMsg.isEmpty()) {
                                radioApp.settings.set("remoteConfigGuestExpiryMsgValue", guestExpiryMsg);
                            } else {
                                radioApp.settings.set("remoteConfigGuestExpiryMsgValue", getString(R.string.guest_session_finished_msg_value));
                            }

                            // One save at the end persists every value set in this callback
                            // together.
                            radioApp.settings.save();
                        }
                    });
        }
    }

    /**
     * Ignored once this screen is finishing or destroyed. Every accepted call logs location as
     * enabled, but only the first result starts the feeds, so duplicate callbacks do not start
     * them twice.
     */
    @Override
    public void onLocationSet() {
        if (!isFinishing() && !isDestroyed()) {

            app.analytics.sendAnalyticsEvent("Location Info", "", "enabled", 0);
            Bundle bundle = new Bundle();
            bundle.putBoolean("enabled", true);
            radioApp.firebaseAnalytics.logEvent("location_info", bundle);

            if (!locationChecked) {

                android.util.Log.d("IMD", "INTRO LOCATION onLocationSet: locationChecked = true");

                locationChecked = true;
                startFeeds();
            }
        }
    }

    /**
     * A location failure still moves startup on, without location, so the splash never waits on
     * location alone. It logs no analytics event.
     */
    @Override
    public void onLocationError() {
        if (!isFinishing() && !isDestroyed()) {
            if (!locationChecked) {

                android.util.Log.d("IMD", "INTRO LOCATION onLocationError: locationChecked = true");

                locationChecked = true;
                startFeeds();
            }
        }
    }

    /**
     * The positive button of any message dialog on this screen calls app.clean() and closes the
     * splash.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        app.clean();

        finish();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // Don't do anything...
    }

    /**
     * Removing a pending post first keeps at most one toast timer queued. Seconds become
     * milliseconds, e.g. 10 becomes 10000.
     */
    protected void setFeedTimer(long seconds) {
        Log.d("setFeedTimer(" + seconds + ")");

        handler.removeCallbacks(onFeedTimerTask);
        handler.postDelayed(onFeedTimerTask, seconds * 1000);
    }

    protected void stopFeedTimer() {
        Log.d("stopAlertTimer()");

        if (handler != null && onFeedTimerTask != null)
            handler.removeCallbacks(onFeedTimerTask);
    }

    /**
     * Takes the toast text from "misc"/"feedToastMsg" when non-empty, otherwise from a string
     * resource, and then re-arms the timeout timer.
     */
    private void showToastMsg() {
        String defaultFeedToastMsg = getApplicationContext().getResources().getString(R.string.feed_toast_message);
        String feedToastMsg = radioApp.config.hasValue("misc", "feedToastMsg") && radioApp.config.getValue("misc", "feedToastMsg") != null && !radioApp.config.getValue("misc", "feedToastMsg").isEmpty() ? radioApp.config.getValue("misc", "feedToastMsg") : defaultFeedToastMsg;
        Toast.makeText(getApplicationContext(), feedToastMsg, Toast.LENGTH_SHORT).show();

        // When the timeout value is absent or not an integer string, the timeout is 20 seconds.
        setFeedTimeOutTimer(radioApp.config.getIntValue("misc", "stationsFeedTimeOutSecs", 20));
    }

    /**
     * The app is initialised, so startup continues down the non-cached path of startMainActivity.
     */
    @Override
    public void onAppInitialised() {
        startMainActivity(false);
    }

    /**
     * showMainActivity is posted through runOnUiThread, so the navigation runs on the UI thread
     * whichever thread calls this.
     */
    @Override
    public void onStartupCompleted() {
        runOnUiThread(this::showMainActivity);
    }

    /**
     * Routes the framework setup result. Success hands over to initApp, which later calls
     * onAppInitialised. No network and timeout show the retry panel. The disabled case shows its
     * dialog and the panel, then falls through into default, which does nothing.
     */
    @Override
    public void onFrameworkInitialised(MainApplication.InitStatus status, Object data) {
        switch (status) {
            // Continue with app...
            case STATUS_INITIALISED:
                radioApp = RadioAppMainApplication.getInstance();
                radioApp.initApp(this);

                break;
            // OTA update available...
            case STATUS_OTA_UPDATE_AVAILABLE:
                // In this case data carries the update details as a JSONObject.
                downloadUpdatedApk((JSONObject) data);
                break;
            // No network or timeout...
            case STATUS_NO_NETWORK:
            case STATUS_TIMEOUT:
                showOnError();
                break;
            // Forced OTA update...
            case STATUS_FORCE_UPDATE:
                showForceUpdateDialog();
                break;
            // Feature disabled...
            case STATUS_DISABLED:
                showDisabledDialog();
                showOnError();
            default:
                break;
        }
    }

    /**
     * Same scheme as setFeedTimer: any pending timeout is replaced, so only the latest delay
     * counts.
     */
    protected void setFeedTimeOutTimer(long seconds) {
        Log.d("setFeedTimer(" + seconds + ")");

        handler.removeCallbacks(onFeedTimeOutTimerTask);
        handler.postDelayed(onFeedTimeOutTimerTask, seconds * 1000);
    }

    protected void stopFeedTimeOutTimer() {
        Log.d("stopAlertTimer()");

        if (handler != null && onFeedTimeOutTimerTask != null)
            handler.removeCallbacks(onFeedTimeOutTimerTask);
    }

    /**
     * Posted to the UI thread because it is also called from framework callbacks. Each view is
     * null-checked, since the layout is not inflated when startup skipped the intro.
     */
    public void showOnError() {

        RadioAppIntroActivity.this.runOnUiThread(
                () -> {
                    if (onError != null)
                        onError.setVisibility(View.VISIBLE);
                    if (lytMain != null)
                        lytMain.setVisibility(View.GONE);
                    if (btnRetry != null)
                        btnRetry.setVisibility(View.VISIBLE);
                    if (buildVersion != null)
                        buildVersion.setVisibility(View.GONE);
                });
    }

    /**
     * Leaves btnRetry as it is; onTryAgainClickListener hides it before calling this.
     */
    public void hideOnError() {

        RadioAppIntroActivity.this.runOnUiThread(
                () -> {
                    if (onError != null)
                        onError.setVisibility(View.GONE);
                    if (lytMain != null)
                        lytMain.setVisibility(View.VISIBLE);
                    if (buildVersion != null)
                        buildVersion.setVisibility(View.VISIBLE);
                });
    }

    /**
     * Without a connected network, the error panel and retry button come back. With one, it reruns
     * initFramework if the framework never came up, or else restarts the feeds. startFeeds is
     * skipped while the now-playing feed is still running.
     */
    public void onTryAgainClickListener(View v) {
        btnRetry.setVisibility(View.GONE);
        hideOnError();
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (!app.frameworkInitialised) {
                    initFramework();
                } else {
                    Toast.makeText(getApplicationContext(), "Re trying...", Toast.LENGTH_LONG).show();
                    // Creates the now-playing feed when it is missing, so the feedRunning check
                    // below never reads a null feed.
                    if (radioApp.nowPlayingStationFeed == null)
                        radioApp.nowPlayingStationFeed = new NowPlayingStationFeed();
                    if(!radioApp.nowPlayingStationFeed.feedRunning)
                        startFeeds();
                }
            } else {
                showOnError();
                btnRetry.setVisibility(View.VISIBLE);
            }
        } else {
            showOnError();
            btnRetry.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Marks "Exit" so this splash closes if it is resumed later. When online and
     * checkAccessibility allows it, it resets four navigation flags, clears "welcome_from_more",
     * forwards this intent's extras and opens login. Every other case goes to home.
     */
    private void showLoginActivity() {
        if (app != null && app.settings != null) {
            app.settings.set("Exit", true);
            app.settings.save();
        }
        if (au.com.quavovan.util.Utils.isConnected(this)) {
            if (checkAccessibility()) {
                radioApp.settings.set("comingFromSettings", false);
                radioApp.settings.set("comingFromInApp", false);
                radioApp.settings.set("comingFromDownload", false);
                radioApp.settings.set("showSubscriptionLabel", false);
                radioApp.settings.save();
                if (radioApp.prefs.contains("welcome_from_more")) {
                    radioApp.prefs.edit().remove("welcome_from_more").apply();
                }
                Intent intent = new Intent(getApplicationContext(), LoginSignUpActivity.class);

                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }

                radioApp.setCheckLocationListener(null);

                startActivityOnUiThread(intent);

                finish();
            } else {
                showMainActivity();
            }
        } else {
            showMainActivity();
        }
    }

    /**
     * Allows login when the remote accessibility pass is false. When it is true, login is allowed
     * only if neither accessibility nor explore-by-touch is on, e.g. pass true with
     * explore-by-touch on gives false, so home opens.
     */
    private boolean checkAccessibility(){
        return !radioApp.settings.getBoolean("remoteConfigAccessibilityPassValue") || (!au.com.quavovan.util.Utils.isAccessibilityEnabled(this) && !au.com.quavovan.util.Utils.isExploreByTouchEnabled(this));
    }

    /**
     * Opens home with "playStream" set, adding "showSearch" when there are no favourites. It sets
     * "Exit" first and computes nearby stations before leaving.
     */
    @Override
    public void showMainActivity() {
        if (app != null && app.settings != null) {
            app.settings.set("Exit", true);
            app.settings.save();
        }
        radioApp.generateNearByStations();
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("playStream", true);
        if (!radioApp.hasFavourites())
            intent.putExtra("showSearch", true);

        if (app.settings.contains("AlarmStart"))
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        startActivity(intent);

        finish();
    }

    /**
     * Calls startActivity directly on the calling thread, without posting anything to the UI
     * thread.
     */
    private void startActivityOnUiThread(final Intent intent) {
        startActivity(intent);
    }

    /**
     * Alarm launches go straight to home. Otherwise a signed-in user with provider entries reaches
     * home when any entry passes the check below, and everyone else is sent to login.
     */
    private void goToLoginSignUp(){
        if (!app.settings.contains("AlarmStart")){
            if ((radioApp.mAuth != null && radioApp.mAuth.getCurrentUser() != null && radioApp.mAuth.getCurrentUser().getProviderData() != null && !radioApp.mAuth.getCurrentUser().getProviderData().isEmpty())) {

                boolean found = false;
                for (UserInfo user : radioApp.mAuth.getCurrentUser().getProviderData()) {
                    String providerID = user.getProviderId();
                    // A provider id containing "facebook" passes, and so does one containing
                    // "google" while the email session count is 0. A verified email also passes on
                    // any entry. For example, a single "password" provider with an unverified
                    // email fails, so login opens.
                    if ((providerID.contains("facebook") || (providerID.contains("google") && radioApp.getEmailSessionCount() == 0)) || radioApp.mAuth.getCurrentUser().isEmailVerified()) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    showMainActivity();
                } else {
                    showLoginActivity();
                }
            } else {
                showLoginActivity();
            }
        } else {
            showMainActivity();
        }
    }
}
