package au.com.quavovan.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.fbauth.database.FirebaseDatabaseManager;
import au.com.quavovan.fbauth.model.User;
import au.com.quavovan.listener.CheckLocationListener;
import au.com.quavovan.model.data.StationItem;
import au.com.quavovan.model.feed.NowPlayingSongFeed;
import au.com.quavovan.model.feed.NowPlayingStationFeed;
import au.com.quavovan.model.feed.StationFeed;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.model.Settings;
import com.renvolia.framework.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

/**
 * Alarm entry point. It brings the framework and app up if needed, loads the station and on-air
 * feeds, then starts the current station and stops itself. It acts in turn as framework, startup,
 * app-initialised, feed observer and location listener.
 */
public class RadioAppAlarmService extends Service
        implements MainApplication.FrameworkInitialisedListener,
            RadioAppMainApplication.StartupListener,
            RadioAppMainApplication.AppInitialisedListener,
        Observer, CheckLocationListener
{
    private RadioAppMainApplication app;

    /**
     * The unique ID for the notification
     */
    private static final int FOREGROUND_SERVICE_ID = 444;

    private NotificationManager notificationManager;

    private boolean stationsLoaded = false;
    private boolean onAirLoaded = false;

    private boolean locationChecked = false;

    private boolean feedTimerSet = false;

    /**
     * Position in the iteration order of app.stationFeedItems. It stays 0 unless a saved default
     * station is found.
     */
    protected int currentStationIdx;

    //region Timer
    public Handler handler = new Handler();
    //endregion

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * When "AlarmStart" is false, onCreate only registers the listener: no foreground
     * notification, no loading, and stopSelf is not called here.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        app = RadioAppMainApplication.getInstance();
        app.setListener(this);
        Log.d("ALA", "RadioAppAlarmService onCreate()");

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Settings settings = new Settings();
        settings.load(app, app.getString(R.string.app_name));

        Log.d("ALA", "RadioAppAlarmService appName: " + app.getString(R.string.app_name));

        final boolean alarmStart = settings.getBoolean("AlarmStart");

        Log.d("ALA", "RadioAppAlarmService alarmStart: " + alarmStart);

        // The notification is raised before any slow initialisation, because on Android O and
        // later a started service must enter the foreground soon after starting.
        if (alarmStart) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                enterForeground();
            }

            Log.d("ALA", "RadioAppAlarmService app.frameworkInitialised: " + app.frameworkInitialised);

            // Both paths end in handleAlarm: directly when the framework is ready, otherwise after
            // framework setup, app initialisation, location and feed loading.
            if (app.frameworkInitialised) { // Check that the framework has been initialised so the app can be started
                handleAlarm();
            } else { // Framework needs to be initialised, setup and start initialiser
                init();
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.d("ALA", "RadioAppAlarmService onDestroy()");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground();
        }

        // Clears the listener set in startMainActivity so no location result reaches this
        // destroyed service, and the startup listener set in onCreate unless another has taken
        // its place.
        app.setCheckLocationListener(null);
        if (app.listener == this) {
            app.setListener(null);
        }
    }

    /**
     * Only called on API 26 and later, where NotificationChannel exists. The channel id and name
     * are both the app name, so repeated alarms reuse one channel.
     */
    public void enterForeground() {
        if (app == null) {
            return;
        }

        Log.d("ALA", "RadioAppAlarmService enterForeground()");

        String NOTIFICATION_CHANNEL_ID = getString(R.string.app_name);
        String channelName = NOTIFICATION_CHANNEL_ID;
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(channelName);

        // A null sound keeps this ongoing notification silent over the alarm stream.
        notificationChannel.setSound(null, null);

        if (this.notificationManager == null) {
            return;
        }

        this.notificationManager.createNotificationChannel(notificationChannel);
        final Notification.Builder builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.alarm_notification_text))
                .setSmallIcon(R.drawable.status)
                .setPriority(Notification.PRIORITY_DEFAULT);
        final Notification notification = builder.build();

        // The id is fixed, so a later call replaces the earlier foreground notification.
        startForeground(FOREGROUND_SERVICE_ID, notification);
    }

    private void init() {
        if (app == null) {
            return;
        }

        Log.d("ALA", "RadioAppAlarmService init()");
        // Passes a remote config URL plus a bundled raw config resource. The result arrives in
        // onFrameworkInitialised.
        app.setupFramework("https://config.example/startup/android_config_2_5.xml", R.raw.android_config_2_5, this);
    }

    /**
     * Last step of every successful path. It starts the stream only when a current station exists
     * and nothing is playing. It always leaves the foreground and stops the service, even when
     * nothing was started.
     */
    private void handleAlarm() {
        if (app == null) {
            return;
        }

        Log.d("ALA", "RadioAppAlarmService handleAlarm()");

        Log.d("ALA", "RadioAppAlarmService handleAlarm()");

        // currentStation may still be null here. The catch stops logging from throwing.
        try {
            Log.d("ALA", "RadioAppAlarmService app.currentStation " + app.currentStation.name);
        } catch (Exception e) {
            // Ignore
        }

        Log.d("ALA", "RadioAppAlarmService app.isPlaying() " + app.isPlaying());

        if (app.currentStation != null) {
            if (!app.isPlaying()) {
                app.initAlarmStream();
                app.startStreaming();
            }
        }

        stopForeground();
        stopSelf();
    }

    @Override
    public void onFrameworkInitialised(MainApplication.InitStatus initStatus, Object object) {
        if (app == null) {
            return;
        }

        Log.d("ALA", initStatus.name());

        // Every listed failure status ends the service without playing. Unlisted statuses fall to
        // default and leave it running.
        switch (initStatus) {
            default:
                break;

            case STATUS_INITIALISED:
                app = RadioAppMainApplication.getInstance();
                app.initApp(this);
                break;

            case STATUS_OTA_UPDATE_AVAILABLE:
            case STATUS_NO_NETWORK:
            case STATUS_NO_STATIONS:
            case STATUS_NO_CONFIG:
            case STATUS_UNEXPECTED_ERROR:
                Log.d("ALA", "STATUS_UNEXPECTED_ERROR");
                stopForeground();
                stopSelf();
                break;
        }
    }

    @Override
    public void onStartupCompleted() {
        Log.d("ALA", "onStartupCompleted()");
        handleAlarm();
    }

    /**
     * Passing true also removes the notification.
     */
    private void stopForeground() {
        Log.d("ALA", "stopForeground()");
        stopForeground(true);
    }

    /**
     * Observes both the station feed and the now-playing feed, each setting its own loaded flag.
     * switchToNextActivity runs on every notification but proceeds only when both flags are true.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable != null) {
            // If the observable payload is the app.stationFeed then handle the payload.
            if (observable == app.stationFeed) {
                // If returned station items exist update the app.stationFeedItems to the returned app.stationFeed.getStationItems() value.
                // If returned station items equal 0 or null then the current location provided by the user returned no station items.
                // So if the location has been checked restart the station feed.
                if (app.stationFeed.getStationItems() != null && !app.stationFeed.getStationItems().isEmpty()) {
                    app.stationFeedItems = app.stationFeed.getStationItems();

                    // Update the names of stored favourites once (data base version 2)
                    if (!app.settings.contains("stations_data_base_version_2_checked") || !app.settings.getBoolean("stations_data_base_version_2_checked")) {
                        // If user has favourites to update
                        if (!app.infoManager.getFavouriteStationIds().isEmpty()) {
                            // For each favourite
                            for(String stationId : app.infoManager.getFavouriteStationIds()) {
                                // If stationFeed contains stationId
                                if (app.stationFeed.getStationById(stationId) != null) {
                                    // Update with its latest name
                                    app.infoManager.updateFavouriteStationName(stationId, app.stationFeed.getStationById(stationId).name);
                                }
                            }
                        }

                        // Save updated version of db
                        app.settings.set("stations_data_base_version_2_checked", true);
                        // The flag is saved even when no favourite matched, so the rename pass
                        // runs once per settings store.
                        app.settings.save();
                    }

                    // Set currentStationIdx to the default saved station's index position in the station list.
                    if (app.settings.contains("DefaultStationId")) {
                        // Looks up the default id in the map, then finds its position in the
                        // values order. For example, with stations A, B, C in that order and
                        // default B, currentStationIdx becomes 1. If the id is absent, the
                        // previous index is kept.
                        if (app.stationFeedItems.get(app.settings.getString("DefaultStationId")) != null) {
                            currentStationIdx = new ArrayList<>(app.stationFeedItems.values()).indexOf(
                                    app.stationFeedItems.get(app.settings.getString("DefaultStationId")));
                        }

                        // indexOf gives -1 when the station is not among the values, so the index
                        // falls back to the first station.
                        if (currentStationIdx == -1) {
                            currentStationIdx = 0;
                        }
                    }

                    // Allocate the currentStation and pageSelectedStation the currentStationIdx station.
                    if (currentStationIdx < app.stationFeedItems.values().size()) {
                        // The bounds check above protects the get calls when the feed has fewer
                        // stations. previousStation is only recorded once the first play has
                        // happened.
                        try {
                            // if first play then previous is just current station
                            if (!app.infoManager.isFirstPlay()) {
                                if (app.currentStation != null) {
                                    app.previousStation = app.currentStation;
                                }
                            }
                        } catch (Exception e) {
                            // Ignore
                        }

                        // currentStation and pageSelectedStation get the same station from the
                        // same index.
                        app.currentStation = new ArrayList<>(app.stationFeedItems.values()).get(currentStationIdx);
                        app.pageSelectedStation = new ArrayList<>(app.stationFeedItems.values()).get(currentStationIdx);
                    }

                    app.stationFavItems = app.getFavourites();

                    com.renvolia.framework.utils.Log.d("observable == app.stationFeed");

                    stationsLoaded = true;
                } else {
                    // Failed to load stationFeed
                    Log.d("IMD", "INTRO LOCATION update: locationChecked = " + locationChecked);
                    // An empty feed is retried only after location checking has finished. Until
                    // then stationsLoaded stays false and the timers take over.
                    if (locationChecked) {
                        app.stationFeed.stopFeed();
                        // The old feed is stopped before initStationFeed replaces app.stationFeed,
                        // and this service subscribes to the new instance.
                        initStationFeed(!app.prefs.contains("first_run") && app.prefs.getBoolean("first_run", true));
                        app.stationFeed.addObserver(this);


                        switchToNextActivity();
                    }
                }
            }

            // This is a separate if, not else-if, so a notification from either feed is checked
            // here. Any result from this feed marks on-air as loaded.
            if (observable == app.nowPlayingStationFeed) {
                app.nowPlayingStationItems = app.nowPlayingStationFeed.getList();

                com.renvolia.framework.utils.Log.d("observable == app.nowPlayingStationFeed");

                onAirLoaded = true;
            }

            switchToNextActivity();
        }
    }

    //region Timer
    protected void setFeedTimer(long countDownSecs) { // Set feed timeout in seconds
        com.renvolia.framework.utils.Log.d("setFeedTimer(" + countDownSecs + ")");
        // Remove any pending run so only the latest timer fires
        handler.removeCallbacks(onFeedTimerTask);
        // Post runnable onFeedTimerTask to the handler loop(after countDownSecs * 1000 milliseconds is reached)
        handler.postDelayed(onFeedTimerTask,  countDownSecs * 1000);
    }

    protected void stopFeedTimer() {
        com.renvolia.framework.utils.Log.d("stopAlertTimer()");
        // Remove the runnable from loop with matching handle onFeedTimerTask.
        if (handler != null && onFeedTimerTask != null) {
            handler.removeCallbacks(onFeedTimerTask);
        }
    }

    /**
     * Runs after feedToastMsgSecs (default 10). For each feed still unloaded it arms the time-out
     * timer. It sets no loaded flags, so switchToNextActivity here proceeds only if both feeds
     * have already loaded.
     */
    private Runnable onFeedTimerTask = new Runnable() {
        public void run() {
            if (!stationsLoaded) {
                feedTimeOut();
            }

            if (!onAirLoaded) {
                feedTimeOut();
            }

            switchToNextActivity();
        }
    };
    //endregion

    //region Time Out Feed Timer
    protected void setFeedTimeOutTimer(long countDownSecs) { // Set feed timeout in seconds
        // Re-arming cancels the pending run. Two quick calls give a single run, timed from the
        // last call.
        com.renvolia.framework.utils.Log.d("setFeedTimer(" + countDownSecs + ")");
        // Remove any pending run so only the latest timer fires
        handler.removeCallbacks(onFeedTimeOutTimerTask);
        // Post runnable onFeedTimeOutTimerTask to the handler loop(after countDownSecs * 1000 milliseconds is reached)
        handler.postDelayed(onFeedTimeOutTimerTask,  countDownSecs * 1000);
    }

    protected void stopFeedTimeOutTimer() {
        com.renvolia.framework.utils.Log.d("stopAlertTimer()");
        // Remove the runnable from loop with matching handle onFeedTimeOutTimerTask.
        if (handler != null && onFeedTimeOutTimerTask != null) {
            handler.removeCallbacks(onFeedTimeOutTimerTask);
        }
    }

    /**
     * Runs after stationsFeedTimeOutSecs (default 20) and stops whichever feed has not loaded. A
     * missing on-air feed is passed over so the alarm still plays; without stations there is
     * nothing to play, so the service ends, as a failed start does.
     */
    private Runnable onFeedTimeOutTimerTask = new Runnable() {
        public void run() {
            if (!onAirLoaded) {
                app.nowPlayingStationFeed.stopFeed();
                onAirLoaded = true;
            }

            if (!stationsLoaded) {
                app.stationFeed.stopFeed();
                stopForeground();
                stopSelf();
                return;
            }

            switchToNextActivity();
        }
    };

    /**
     * The config value must be an integer string, or parseInt throws NumberFormatException. For
     * example, "30" posts the task after 30000 ms.
     */
    private void feedTimeOut() {
        long countDown = 20;

        if (app.config.hasValue("misc", "stationsFeedTimeOutSecs")) {
            countDown = Integer.parseInt(app.config.getValue("misc", "stationsFeedTimeOutSecs"));
        }

        setFeedTimeOutTimer(countDown);
    }
    //endregion

    //region Initiate Feeds Methods
    public void initStationFeed(boolean onBoarding) {

        // Init app
        app = RadioAppMainApplication.getInstance();

        // Declare a local url string and apply app config stationsUrl data provided.
        String url = null;

        // If config value contains a stationsUrl and returns a non-null String value
        if (app.config.hasValue("urls", "stationsUrl") && app.config.getValue("urls", "stationsUrl") != null) {
            // Set url to the config's stationsUrl
            url = app.config.getValue("urls", "stationsUrl");
            // Store the on boarding url in prefs.
            app.prefs.edit().putString("on_boarding_url", url).apply();
        }

        // If url is not null.
        if (url != null) {
            // Parameters are appended with "&", so the configured stationsUrl must already carry a
            // query string. Location order: lat/lon, then the saved postcode, then empty lat and
            // lon. "&show=all" is added last.
            Log.d("IMD", "LOCATION initStationFeed()");

            // Update url with additional url params for the current latitude & longitude.
            if (app.currentLocation != null) {
                url += "&lat=" + app.currentLocation.getLatitude() + "&lon=" + app.currentLocation.getLongitude();
            } else {
                if (app.prefs.contains("location_postcode") && app.prefs.getString("location_postcode", null) != null && !app.prefs.getString("location_postcode", "").isEmpty())  {
                    url += "&postcode=" + app.prefs.getString("location_postcode", "");
                } else {
                    // Sending empty lat & lon values since no location or postcode is available
                    url += "&lat=" + "&lon=";
                }
            }

            if (onBoarding) {
                // If on boarding set url with onBoarding true value
                url += "&firstlaunch=true";
            }

            // Init stationFeed instance
            app.stationFeed = new StationFeed();
            app.stationFeed.stopFeed(); // Stopping any pending run
            // Values in milliseconds: 60000 update, 120000 connect and 60000 load, all well within
            // int range.
            app.stationFeed.setUpdateInterval((int)TimeUnit.SECONDS.toMillis(60));
            app.stationFeed.setConnectTimeout((int)TimeUnit.SECONDS.toMillis(120));

            app.stationFeed.setLoadTimeout((int)TimeUnit.SECONDS.toMillis(60));
            app.stationFeed.setMaxLoadErrors(10);
            app.stationFeed.setBackgroundUpdate(true);

            app.stationFeed.setCache(app, true);
            app.stationFeed.setUrl(url + "&show=all");

            // Check if url is https in order to parse station feed with required http auth credentials passed over
            if (url.startsWith("https")) {
                // HTTP credentials are attached only for URLs starting with "https".
                app.stationFeed.setHTTPAuthorization(Utils.username, Utils.password);
            }

            // With no stationsUrl configured, nothing is created or started and app.stationFeed
            // keeps whatever it held.
            app.stationFeed.startFeed();
        }

    }

    /**
     * Creates new station and on-air feeds on each call. The song feed is created only once and is
     * not started here.
     */
    public void initFeed(boolean onBoarding) {
        // Init station feed.
        initStationFeed(onBoarding);

        /* ON AIR */
        // Save onAirUrl obtained from config into local string instance.
        String onAir = app.config.getValue("urls", "onAirUrl");

        // Declare a new instance of NowPlayingStationFeed (nowPlayingStationFeed) and auto update it using the onAir url.
        app.nowPlayingStationFeed = new NowPlayingStationFeed();
        app.nowPlayingStationFeed.stopFeed(); // Stopping any pending run

        app.nowPlayingStationFeed.setBackgroundUpdate(true);
        app.nowPlayingStationFeed.setUpdateInterval(5*60);
        // Allows one load error, against ten for the station feed.
        app.nowPlayingStationFeed.setMaxLoadErrors(1);

        app.nowPlayingStationFeed.setUrl(onAir);

        app.nowPlayingStationFeed.setCache(app, true);
        app.nowPlayingStationFeed.startFeed();

        // If songFeed is null
        if (app.nowPlayingSongFeed == null) {
            // Init nowPlayingSongFeed instance
            app.nowPlayingSongFeed = new NowPlayingSongFeed();
            app.nowPlayingSongFeed.setBackgroundUpdate(true);
            app.nowPlayingSongFeed.setUpdateInterval(30);
            app.nowPlayingSongFeed.setMaxLoadErrors(1);
            app.nowPlayingSongFeed.setCache(app, true);
        }
    }

    /**
     * Timers are cancelled before anything else, so a pending time-out cannot stop a feed that has
     * already loaded. Observers are removed, so later feed updates do not run this again.
     */
    public void switchToNextActivity() {
        com.renvolia.framework.utils.Log.d("switchToNextActivity()");

        if (stationsLoaded && onAirLoaded) {
            // Stop timer once loading has finished.
            stopFeedTimer();

            stopFeedTimeOutTimer();

            // Remove service as an observer of the app.stationFeed and app.nowPlayingStationFeed.
            app.stationFeed.deleteObserver(this);
            app.nowPlayingStationFeed.deleteObserver(this);

            app.appInitialising = false;

            if (!app.appInitialised) {
                app.appInitialised = true;
            }

            try {
                if (app.mAuth != null && app.mAuth.getCurrentUser() != null && FirebaseDatabaseManager.getInstance() != null) {
                    // The user read is asynchronous and does not delay showMainActivity. The
                    // listener removes itself only after a non-null user is read.
                    FirebaseDatabaseManager.getInstance().readUser(app.mAuth.getCurrentUser().getUid(), new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (app == null) {
                               return;
                            }

                            try {
                                User user = dataSnapshot.getValue(User.class);

                                if (user == null) {
                                    return;
                                }

                                app.setUser(user);

                                FirebaseDatabaseManager.getInstance().removeListener(app.mAuth.getCurrentUser().getUid(), this);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // do nothing
                        }
                    });
                }

            } catch (Exception e) {
                // Ignore
            }

            // showMainActivity ends in handleAlarm, which stops this service.
            showMainActivity();
        }
    }
    //endregion

    protected void startMainActivity() {
        // Runs once the app is initialised. It fills default settings, resets the loaded flags,
        // then starts the feeds directly or after a location result.
        com.renvolia.framework.utils.Log.d("startMainActivity()");

        // Successfully initialised
        com.renvolia.framework.utils.Log.d("Initialising app...");

        if (app == null) {
            app = RadioAppMainApplication.getInstance();
        }

        // Defaults are written only when missing, so existing user choices stay.
        if (!app.settings.contains("Autoplay")) {
            app.settings.set("Autoplay", true);
            app.settings.save();
        }

        if (!app.settings.contains("DownloadOnWiFi")) {
            app.settings.set("DownloadOnWiFi", true);
            app.settings.save();
        }

        // Reset station loaded & onAir flags.
        stationsLoaded = false;
        onAirLoaded = false;

        // If this is not the first run, check the location (where permissions allow) before starting the feeds.
        if (app.prefs.contains("first_run") && !app.prefs.getBoolean("first_run", true)) {
            // Without location permission the feeds start at once without a location. With it,
            // startFeeds waits for onLocationSet or onLocationError.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (app.checkPermissions()) {
                    // Do Check Location
                    app.setCheckLocationListener(this);
                    app.checkLocation();
                } else {
                    // Analytics
                    app.analytics.sendAnalyticsEvent("Location Info", "", "disabled", 0);
                    Bundle params = new Bundle();
                    params.putBoolean("enabled", false);
                    app.firebaseAnalytics.logEvent("location_info", params);

                    Log.d("IMD", "INTRO LOCATION startMainActivity: locationChecked = true");
                    locationChecked = true;

                    startFeeds();
                }
            } else {
                // Do Check Location
                app.setCheckLocationListener(this);
                app.checkLocation();
            }
        } else {
            Log.d("IMD", "INTRO LOCATION startMainActivity: locationChecked = true");
            locationChecked = true;

            startFeeds();
        }
    }

    public void showMainActivity() {

        // Init app
        if (app == null) {
            app = RadioAppMainApplication.getInstance();
        }

        // generate nearby stations
        app.generateNearByStations();

        handleAlarm();
    }

    @Override
    public void onLocationSet() {

        // Analytics
        app.analytics.sendAnalyticsEvent("Location Info", "", "enabled", 0);
        Bundle params = new Bundle();
        params.putBoolean("enabled", true);
        app.firebaseAnalytics.logEvent("location_info", params);

        // Both location callbacks check locationChecked, so the feeds start once even if both
        // fire.
        if (!locationChecked) {
            Log.d("IMD", "INTRO LOCATION onLocationSet: locationChecked = true");
            locationChecked = true;

            startFeeds();
        }
    }

    @Override
    public void onLocationError() {
        if (!locationChecked) {
            Log.d("IMD", "INTRO LOCATION onLocationError: locationChecked = true");
            locationChecked = true;

            startFeeds();
        }
    }

    @Override
    public void onAppInitialised() {
        startMainActivity();
    }

    /**
     * Does nothing until locationChecked is true.
     */
    private void startFeeds() {
        if (locationChecked ) {
            // Set app initialising variable to true
            app.appInitialising = true;

            // Init feeds containing all stations + on air data
            initFeed(!app.prefs.contains("first_run") && app.prefs.getBoolean("first_run", true));

            // Add service as an observer of the app.stationFeed and app.nowPlayingStationFeed.
            app.stationFeed.addObserver(this);
            app.nowPlayingStationFeed.addObserver(this);

            // If the feed timer has not been set yet then activate it
            if (!feedTimerSet) {
                // Stays true for the service's lifetime, so a later startFeeds does not re-arm the
                // timer.
                feedTimerSet = true;

                // Assign the amount of seconds that the timer will countDown before calling onFeedTimerTask run() method causing
                // the app to start regardless of potential feed delays.
                int mSeconds = 10;

                if (app.config.hasValue("misc", "feedToastMsgSecs") && app.config.getValue("misc", "feedToastMsgSecs") != null && !app.config.getValue("misc", "feedToastMsgSecs").isEmpty()) {
                    // A non-integer config value makes parseInt throw. For example, "15" gives a
                    // 15000 ms delay.
                    mSeconds = Integer.parseInt(app.config.getValue("misc", "feedToastMsgSecs"));
                }

                // Set feedTimer so the program flow advances once mSeconds ends, even if the stationsLoaded or onAirLoaded flags haven't been set to true.
                setFeedTimer(mSeconds);
            }

            // Proceed once both feeds have loaded (handles the alarm).
            switchToNextActivity();
        }
    }
}
