/*
 * Application-wide hub for a live radio player: it configures the streaming framework, keeps the
 * station catalogue, the current station and the favourites, and drives playback, notifications,
 * the sleep timer, location lookup and measurement calls through the S2SAgent. Startup runs in
 * order: onCreate, then configureFramework and initFramework, then initApp, which loads remote
 * config, opens the local user store and schedules Chromecast setup. Playback flows from
 * currentStation through initStream and playStation into the framework service. audioEventReceived
 * turns player states into measurement starts, stops and station skips. writeUser copies the
 * shared public state into the signed-in User for the Firebase database.
 */
package au.com.quavovan;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import au.com.quavovan.controller.activity.RadioAppIntroActivity;
import au.com.quavovan.fbauth.database.FirebaseDatabaseManager;
import au.com.quavovan.fbauth.model.User;
import au.com.quavovan.listener.CheckLocationListener;
import au.com.quavovan.model.data.NowPlayingItem;
import au.com.quavovan.model.data.NowPlayingStationItem;
import au.com.quavovan.model.data.StationItem;
import au.com.quavovan.model.data.StationListened;
import au.com.quavovan.model.feed.NowPlayingSongFeed;
import au.com.quavovan.model.feed.NowPlayingStationFeed;
import au.com.quavovan.model.feed.StationFeed;
import au.com.quavovan.receiver.AlarmReceiver;
import au.com.quavovan.receiver.StreamingIntentReceiver;
import au.com.quavovan.service.LocationService;
import au.com.quavovan.service.RadioAppChromecastStreamingService;
import au.com.quavovan.service.RadioAppStreamingService;
import au.com.quavovan.util.UserInfoManager;

import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.device.yearclass.YearClass;
import com.cyvinex.s2s.s2sagent.S2SAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ralvonex.android.RalvoNex;
import com.renvolia.framework.analytics.AudioMode;
import com.renvolia.framework.chromecast.AimChromecast;
import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioService;
import com.renvolia.framework.player.MediaButtonConfig;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.player.StreamingService;
import com.renvolia.framework.utils.AlarmScheduler;
import com.renvolia.framework.utils.BaseReminderReceiver;
import com.renvolia.framework.utils.LogConfig;
import com.renvolia.framework.utils.Utils;
import com.renvolia.framework.view.TypefaceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;

/**
 * Extends the framework MainApplication, so config, settings, analytics, app, handler,
 * currentLocation, streamingServiceBinder and the feed fields used below come from the superclass.
 * getInstance casts the framework's theApp singleton to this type.
 */
public class RadioAppMainApplication extends MainApplication {

    /**
     * Visibility is tracked with two counters that only ever grow, not with a flag. Activities
     * call activityResumed and activityPaused, and the app counts as visible while resumes
     * outnumber pauses. For example, 3 resumes and 2 pauses means one activity is in front.
     */
    private static int activityResumed = 0;
    private static int activityPaused = 0;

    public SharedPreferences prefs;

    /**
     * Holds the cast switch and receiver application id read from the "app" config section. The
     * object exists only after setupChromecast has run, and each field keeps its default of false
     * or null when its key is absent.
     */
    public class Chromecast {
        boolean enabled;
        String  applicationId;

    }

    public static boolean isActivityVisible() {
        return activityResumed > activityPaused;
    }

    public static void activityResumed() {
        activityResumed++;
    }

    public static void activityPaused() {
        activityPaused++;
    }

    /**
     * Notified once by initApp after the app-level services have been set up.
     */
    public interface AppInitialisedListener {
        void onAppInitialised();
    }

    /**
     * Set to true once initStream has asked the player to start.
     */
    public boolean wasPlaying = false;

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns the User given to setUser, or null if none was set. writeUser and the measurement
     * parameters read it.
     */
    public User getUser_2() {
        return user;
    }

    private User user;

    public UserInfoManager infoManager;

    public NowPlayingStationFeed nowPlayingStationFeed;
    /**
     * Now-playing programme data keyed by station id. updateNotificationBar checks that the
     * current station has an entry here before it reads that entry's onAir list.
     */
    public LinkedHashMap<String, NowPlayingStationItem> nowPlayingStationItems = new LinkedHashMap<String, NowPlayingStationItem>();
    /**
     * The station list the player moves through. setStationItems points it either at
     * stationFeedItems or at an ordered map of favourites. setPreviousStation, setNextStation and
     * updateNotificationBar all work against it.
     */
    public LinkedHashMap<String, StationItem> stationItems = new LinkedHashMap<String, StationItem>();

    public StationFeed stationFeed;
    /**
     * Full catalogue keyed by station id, in insertion order. initAlarmStream picks the alarm
     * station from it, and initStream only hands a station to playStation when its id is here.
     */
    public LinkedHashMap<String, StationItem> stationFeedItems = new LinkedHashMap<>();
    /**
     * The part of stationFeedItems whose favourited flag is set, rebuilt by initFavourites.
     */
    public LinkedHashMap<String, StationItem> stationFavItems = new LinkedHashMap<>();
    public StationItem currentStation;
    /**
     * The station that was current before the last switch. writeUser reports its name as the last
     * played station.
     */
    public StationItem previousStation;
    public StationItem pageSelectedStation;
    /**
     * Both fields hold whole seconds. The total keeps the value passed to setSleepTimer, while the
     * remaining count drops by one each second.
     */
    public int sleepTimerSecondsRemaining=0;
    public int sleepTimerSecondsTotal=0;
    public boolean appInitialised, appInitialising;
    public FirebaseAuth mAuth;
    public long startTimeApp;
    private int deviceYear = 0;
    public int getDeviceYear() {
        return deviceYear;
    }
    public void setDeviceYear(int deviceYear) {
        this.deviceYear=deviceYear;
    }

    public Collection<StationItem>  orderedFavourites;
    public Collection<StationItem>  orderedStations;

    /**
     * Per-app heap budget in megabytes, as returned by ActivityManager.getMemoryClass in onCreate.
     */
    public int memoryClass;

    private AppInitialisedListener appInitialisedListener;
    public StartupListener listener;

    public String currentLocationName;
    public String currentLocationPostCode;

    public static RadioAppMainApplication getInstance() {
        return (RadioAppMainApplication) theApp;
    }

    /**
     * Text of the chosen sleep setting. writeUser copies it into the User, and the sleep countdown
     * clears it when it expires.
     */
    public String sleepTimeEnabled = null;
    public int numberOfRunAfterShowingDialog=4;
    public void setListener(StartupListener listener) {
        this.listener = listener;
    }

    /**
     * This list is static, so registered listeners outlive any one activity. A listener stays
     * reachable from here until it is unregistered.
     */
    private static List<IMemoryInfo> memInfoList = new ArrayList<IMemoryInfo>();

    /**
     * Callback for components that can drop cached data when onTrimMemory reports memory pressure.
     */
    public interface IMemoryInfo {

        void goodTimeToReleaseMemory();
    }


    /**
     * Song-level now-playing feed. updateNotificationBar prefers its entries over the programme
     * data in nowPlayingStationItems.
     */
    public NowPlayingSongFeed nowPlayingSongFeed;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Logging goes through the framework logger, with an empty set of muted packages and no
        // set of muted classes.
        com.renvolia.framework.utils.Log.init(this, new LogConfig() {

            @Override
            public HashSet<String> getPackagesToMute() {
                return new HashSet<String>();
            }

            @Override
            public HashSet<Class<?>> getClassesToMute() {
                return null;
            }

            @Override
            public byte getLogLevel() {
                return 0;
            }
        });

        // The manager is created here, but its database is opened later in initApp. The favourites
        // and listening-history methods below all call into it.
        infoManager = new UserInfoManager(this);

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        memoryClass = manager.getMemoryClass();

        android.util.Log.d("onCreate", "memoryClass:" + Integer.toString(memoryClass));

        if (prefs == null) {
            // Uses the default shared-preferences file. orderBySavedPlaylist, setStationItems and
            // writeUser read station order, the all_stations flag and location_postcode from it.
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }

        // Glide stores its request on views under this resource id, which leaves each view's plain
        // tag free for other code.
        ViewTarget.setTagId(R.id.glide_tag);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // YearClass maps the device hardware to a year. initApp compares this value with 2015 to
        // decide whether to shrink images.
        setDeviceYear(YearClass.get(getApplicationContext()));
        startTimeApp = System.currentTimeMillis();
        // Metadata setup and listener registration sit in one try, so a failure here is swallowed
        // and does not stop the app from starting. The app registers itself with both the local
        // player and the cast singleton, so audioEventReceived sees events from either.
        try{
            RalvoNex lmid = RalvoNex.getInstance();
            lmid.initMetaData(this.getApplicationContext());
            this.addAudioEventListener(this);
            if (AimChromecast.getInstance() != null) {

                AimChromecast.getInstance().addAudioEventListener(this);
                AimChromecast.getInstance().addObserver(this);
            }
        } catch (Exception e) {  }
    }

    /**
     * Reads the cast settings from config, so the framework config must already be loaded. initApp
     * posts this method to the main looper. When casting is disabled or its key is missing, the
     * method returns before the cast singleton is initialised here.
     */
    private void setupChromecast() {
        chromecast = new Chromecast();

        if (config.hasValue("app", "chromecastEnabled")) {
            // Boolean.parseBoolean returns true only for the text "true", in any letter case. Any
            // other value turns casting off.
            chromecast.enabled = Boolean.parseBoolean(config.getValue("app", "chromecastEnabled"));
        }

        if (config.hasValue("app", "chromecastId")) {
            chromecast.applicationId = config.getValue("app", "chromecastId");
        }

        if (!isChromecastEnabled()) return;

        // chromecastServiceClass is the cast service that configureFramework registers, so
        // configureFramework must run before this line.
        AimChromecast.getInstance().initialise(this, getChromecastAppId(), chromecastServiceClass);
        AimChromecast.getInstance().addObserver(this);
    }

    public Chromecast chromecast;

    /**
     * Null-safe: returns false until setupChromecast has created the holder.
     */
    public boolean isChromecastEnabled() {

        if (chromecast == null) return false;

        return chromecast.enabled;
    }

    public String getChromecastAppId() {

        if (chromecast == null) return null;

        return chromecast.applicationId;
    }

    /**
     * Convenience entry point. It registers this app's classes and then starts framework
     * initialisation, which reports back through listener.
     */
    public void setupFramework(String configLocation, int env, FrameworkInitialisedListener listener) {

        configureFramework(configLocation, env);
        initFramework(listener);
    }

    /**
     * Registers the intro activity, the alarm and reminder receivers, the streaming service, the
     * media-button receiver and the cast service with the framework. setupFramework calls this
     * method before initFramework, so these classes are in place when the framework starts.
     */
    public void configureFramework(String configLocation, int env) {

        setConfigLocation(configLocation, env);

        appName = "Radio App";
        appId = "radioapp";

        setIntroActivityClass(RadioAppIntroActivity.class);
        setAlarmReceiverClass(AlarmReceiver.class);
        setReminderReceiverClass(BaseReminderReceiver.class);

        // The audio library setter is static, so choosing EXO applies at class level and not to
        // this instance only.
        StreamingService.setAudioLibrary(AudioService.AudioLibrary.EXO);
        setStreamingService(RadioAppStreamingService.class);
        setStreamingIntentReceiver(StreamingIntentReceiver.class);

        setChromecastServiceClass(RadioAppChromecastStreamingService.class);

        setNetworkRequired(true);
    }

    @Override
    public void initFramework(FrameworkInitialisedListener listener) {
        super.initFramework(listener);
    }

    /**
     * Second startup step, run once the framework is ready. A null listener makes the method
     * return before anything is set up. Otherwise it sets up auth, typefaces, remote config, the
     * alarm scheduler and the local database, notifies the listener once, and then clears it.
     */
    public void initApp(AppInitialisedListener appInitialisedListener) {

        this.appInitialisedListener = appInitialisedListener;
        if (appInitialisedListener == null) return;

        setUseNewNotificationBehaviour(false);

        com.renvolia.framework.utils.Log.e("init()");

        mAuth = FirebaseAuth.getInstance();

        Utils.username = "feeduser";
        Utils.password = "YOUR_FEED_PASSWORD";

        TypefaceManager.addTypeface(getApplicationContext(), "geogtq_regular.otf");
        TypefaceManager.addTypeface(getApplicationContext(), "geogtq_bold.otf");
        TypefaceManager.addTypeface(getApplicationContext(), "geogtq_large.otf");
        TypefaceManager.addTypeface(getApplicationContext(), "geogtq_medium.otf");
        TypefaceManager.addTypeface(getApplicationContext(), "geogtq_semi_bold");

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Developer mode stays off unless the "remote" config section holds an explicit true
        // value.
        boolean isDeveloperModeEnabled = false;
        if (config.hasValue("remote", "isDeveloperModeEnabled")) {
            isDeveloperModeEnabled = Boolean.valueOf(config.getValue("remote", "isDeveloperModeEnabled"));
        }

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(isDeveloperModeEnabled)
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);

        // The defaults in this XML resource answer remote-config reads until fetched values have
        // been activated.
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        alarmScheduler = new AlarmScheduler(this);

        // Opens the local store behind infoManager. Favourites, listening history and writeUser
        // all read from it.
        infoManager.openDb();

        // The cast setup is posted to the main looper, so it runs on the main thread as a later
        // message. When initApp itself runs on the main thread, this happens after the listener
        // below has been notified.
        new Handler(Looper.getMainLooper()).post(() -> setupChromecast());

        // The listener is called before the image-size and volume steps below, so code in
        // onAppInitialised still sees lollySize at its default.
        this.appInitialisedListener.onAppInitialised();
        // Clearing the reference means each initApp call notifies only the listener it was given,
        // and only once.
        this.appInitialisedListener = null;

        // Older devices use a smaller image size
        if (getDeviceYear() < 2015) {

            // Devices with a year class before 2015 take misc.oldDeviceResolution, or 60 if that
            // key is absent. Other devices keep 130. A non-numeric config value throws
            // NumberFormatException out of initApp.
            if (config!=null&&config.hasValue("misc", "oldDeviceResolution")) {

                lollySize=Integer.parseInt(config.getValue("misc", "oldDeviceResolution"));
            } else {

                lollySize = 60;
            }
        }

        // Stores the STREAM_MUSIC volume index at the end of startup as a baseline.
        previousVolume=getVolume();
    }

    /**
     * Stops the measurement agent without flushing its stored events, and swallows any exception.
     * destroyAndFlushGFK below also flushes.
     */
    public void destroyGFK() {

        try {
            if(gfkAgent!=null) {
                gfkAgent.stop();
                android.util.Log.d("RadioAppMainApplication", "GFK destroy");
            }
        } catch (Exception e) { }
    }

    public void destroyAndFlushGFK() {

        try {
            if(gfkAgent!=null) {
                gfkAgent.stop();
                // The flush sits in the same try as stop, so if stop throws, the flush is skipped.
                gfkAgent.flushEventStorage();
                android.util.Log.d("RadioAppMainApplication", "GFK destroy and flush");
            }
        } catch (Exception e) { }


    }

    /**
     * Returns the current STREAM_MUSIC volume index, not a percentage. The top of the range
     * depends on the device.
     */
    public int getVolume() {

        AudioManager audio = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        return volume;
    }

    /**
     * Builds a new S2SAgent only when config has analytics.gfkEnabled, a current station exists
     * and analytics.gfkUrl is set. In every other case gfkAgent keeps its earlier value. Any
     * exception is swallowed, leaving the fields as far as the method got.
     */
    private void initGFK() {

        try {

            if (config != null && currentStation != null && config.hasValue("analytics", "gfkEnabled")) {

                String gfkMediaId = null;
                String gfkConfigUrl = null;
                String gfkRegion = null;


                if (config.hasValue("analytics", "gfkMediaId")) {
                    gfkMediaId = config.getValue("analytics", "gfkMediaId");
                }

                // The media id is a template in which #CALL_SIGN# becomes the current station's
                // callsign. For example, "radio_#CALL_SIGN#" with callsign "ABC" gives
                // "radio_ABC". A station without a callsign leaves the placeholder in place.
                if (gfkMediaId != null && gfkMediaId.contains("#CALL_SIGN#")) {

                    if (currentStation != null && currentStation.callsign != null) {

                        gfkMediaId = gfkMediaId.replace("#CALL_SIGN#", currentStation.callsign);
                        android.util.Log.d("RadioAppMainApplication", "GFK mediaId " + gfkMediaId);
                    }
                }

                if (config.hasValue("analytics", "gfkEnabled")) {
                    // gfkEnabled is read again on each call. sendPlayGFK and sendStopGFK both
                    // check it before using the agent.
                    gfkEnabled = Boolean.parseBoolean(config.getValue("analytics", "gfkEnabled"));
                }

                if (config.hasValue("analytics", "gfkUrl")) {
                    gfkConfigUrl = config.getValue("analytics", "gfkUrl");
                }

                if (config.hasValue("analytics", "gfkRegion")) {
                    gfkRegion = config.getValue("analytics", "gfkRegion");
                }

                if (gfkConfigUrl != null) {

                    // #REGION# in the URL is replaced only when analytics.gfkRegion exists;
                    // otherwise the placeholder stays in the URL.
                    if (gfkRegion != null && gfkConfigUrl.contains("#REGION#")) {

                        gfkConfigUrl = gfkConfigUrl.replace("#REGION#", gfkRegion);
                    }

                    android.util.Log.d("RadioAppMainApplication", "GFK configUrl " + gfkConfigUrl);

                    gfkAgent = new S2SAgent(gfkConfigUrl, gfkMediaId, getApplicationContext());
                }
            }
        } catch (Exception e) { }
    }

    /**
     * Reports the current volume index as a string. Nothing is sent unless an agent exists and
     * measurement is enabled.
     */
    public void sendVolumeGFK() {

        if(gfkAgent!=null && gfkEnabled) {

            gfkAgent.volume(getVolume() + "");

            android.util.Log.d("RadioAppMainApplication", "GFK sendPlayGFK volume " + getVolume());
        }
    }

    /**
     * Runs initGFK again before each play event, so the media id matches the station now playing.
     * It then sends a live-stream start with the station id and, when known, the user's age,
     * gender and region. Null user fields are left out of the map. Any exception is reduced to a
     * debug log line.
     */
    private void sendPlayGFK(String streamUrl) {

        try {
            initGFK();

            if (gfkEnabled && config!=null) {

                if(gfkAgent!=null) {

                    Map<String, String> customParameters = new HashMap<>();

                    if (getUser_2() != null) {

                        if (getUser_2().getYearOfBirth() != null) {

                            // The age comes from the app's own Utils class in
                            // au.com.quavovan.util, not from the framework Utils imported above.
                            customParameters.put("user_age", au.com.quavovan.util.Utils.getAge(getUser_2().getYearOfBirth()));

                            android.util.Log.d("RadioAppMainApplication", "GFK sendPlayGFK customParameters user_age " + au.com.quavovan.util.Utils.getAge(getUser_2().getYearOfBirth()));
                        }

                        if (getUser_2().getGender() != null) {

                            customParameters.put("user_gender", getUser_2().getGender());

                            android.util.Log.d("RadioAppMainApplication", "GFK sendPlayGFK customParameters user_gender " + getUser_2().getGender());
                        }

                    }

                    if (currentLocationName != null) {

                        customParameters.put("user_region", currentLocationName);

                        android.util.Log.d("RadioAppMainApplication", "GFK sendPlayGFK customParameters regionId " + currentLocationName);
                    }

                    // The empty-string prefix turns a null callsign into the text "null" instead
                    // of throwing.
                    customParameters.put("station_id", "" + currentStation.callsign);

                    Map<String, String> eventParameters = new HashMap<>();
                    eventParameters.put("volume", (getVolume() + ""));

                    android.util.Log.d("RadioAppMainApplication", "GFK sendPlayGFK volume " + getVolume());


                    // The timestamp uses local time followed by a numeric zone offset, such as
                    // +1000.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

                    Calendar cal = new GregorianCalendar();
                    cal.setTimeInMillis(System.currentTimeMillis());

                    android.util.Log.d("RadioAppMainApplication", "GFK sendPlayGFK date " + formatter.format(cal.getTime()));

                    android.util.Log.d("RadioAppMainApplication", "GFK sendPlayGFK contentId " + currentStation.contentId);
                    android.util.Log.d("RadioAppMainApplication", "GFK sendPlayGFK streamId " + streamUrl);
                    android.util.Log.d("RadioAppMainApplication", "GFK sendPlayGFK station_id " + currentStation.callsign);

                    gfkAgent.playStreamLive(currentStation.contentId, formatter.format(cal.getTime()), 0, streamUrl, eventParameters, customParameters);

                    android.util.Log.d("RadioAppMainApplication", "GFK send StartGFK ");
                }
            }
        } catch (Exception e) {

            com.renvolia.framework.utils.Log.d("sendPlayGFK ()");
        }
    }

    /**
     * Picks the URL to report with the start event. While casting it uses the cast URL, then high
     * quality, then low quality. Otherwise it uses the high-quality URL only when both the high
     * and low URLs are non-empty; if not, null is passed on. This matches the URL choice in
     * playStation, and currentStation must be non-null.
     */
    public void sendStartGFK() {

        String mediaUrl = null;

        if (AimChromecast.getInstance().isConnected()) {

            if (currentStation.chromecastStreamUrl != null) {

                mediaUrl = currentStation.chromecastStreamUrl;
            } else {

                if (currentStation.highQualitystreamUrl != null) {

                    mediaUrl = currentStation.highQualitystreamUrl;
                } else {

                    mediaUrl = currentStation.lowQualitystreamUrl;
                }
            }

        } else {

            if (currentStation.highQualitystreamUrl != null && !currentStation.highQualitystreamUrl.isEmpty()
                    && currentStation.lowQualitystreamUrl != null && !currentStation.lowQualitystreamUrl.isEmpty()) {

                mediaUrl = currentStation.highQualitystreamUrl;
            }
        }

        sendPlayGFK(mediaUrl);
    }

    /**
     * Ends the current measured play. Unlike destroyGFK, it also requires gfkEnabled to be true.
     */
    private void sendStopGFK() {

        // Stop current GFK playback

        try {
            if (gfkEnabled) {

                if(gfkAgent!=null) {

                    gfkAgent.stop();


                    android.util.Log.d("RadioAppMainApplication", "GFK send StopGFK ");
                }
            }
        } catch (Exception e) {

            com.renvolia.framework.utils.Log.d("sendStopGFK ()");
        }
    }

    public FirebaseAnalytics firebaseAnalytics;

    public FirebaseRemoteConfig firebaseRemoteConfig;

    public AlarmScheduler alarmScheduler;


    private S2SAgent gfkAgent = null;
    private boolean gfkEnabled = false;

    public void setStreamingRemoteControl() {

        com.renvolia.framework.utils.Log.d("setRemoteControl ()");

        // Does nothing while streamingServiceBinder is null, that is, before the streaming service
        // has handed back its binder.
        if (streamingServiceBinder != null)
        {
            streamingServiceBinder.initRemoteControl(streamingIntentReceiverClass);
        }
    }

    @Override
    public void updateStreamingRemoteControl(Bitmap image) {

        com.renvolia.framework.utils.Log.d("updateRemoteControl ()");

        if (streamingServiceBinder != null)
        {
            streamingServiceBinder.updateRemoteControl(image, false);
        }
    }

    @Override
    public void updateOnDemandRemoteControl(Bitmap image) {

        com.renvolia.framework.utils.Log.d("updateOnDemandRemoteControl ()");

        // Does nothing while the on-demand service binder is null.
        if (onDemandServiceBinder != null)
        {
            onDemandServiceBinder.updateRemoteControl(image);
        }
    }

    /**
     * Chooses the station the alarm plays and starts it. With a saved DefaultStationId, it uses
     * that station's position in stationFeedItems, falling back to position 0 when the id is not
     * in the catalogue. Without a saved id, it takes the first station of stationFeed. When an id
     * is saved, stationFeedItems must be non-empty, because get is called on it.
     */
    public void initAlarmStream() {

        int defaultStation = 0;
        boolean hasDefault = false;

        if (settings.contains("DefaultStationId")) {

            hasDefault = true;

            if (stationFeedItems.get(settings.getString("DefaultStationId")) != null) {

                // The position is found by copying the map values into a list, which keeps
                // insertion order. For example, ids a, b, c with saved id "b" give index 1.
                defaultStation = new ArrayList<StationItem>(stationFeedItems.values()).indexOf(stationFeedItems.get(settings.getString("DefaultStationId")));
            }

            if (defaultStation == -1) {

                defaultStation = 0;
            }

            try {

                // The outgoing station is kept as previousStation whenever there is one, except on
                // the user's first play. Exceptions from infoManager are ignored so the switch
                // still goes ahead.
                if (!infoManager.isFirstPlay()) {

                    if ((previousStation != null  && currentStation != null && previousStation.id.equals(currentStation.id)) || currentStation != null) {

                        previousStation = currentStation;
                    }
                }
            } catch (Exception e) {

            }

            currentStation = new ArrayList<StationItem>(stationFeedItems.values()).get(defaultStation);
            pageSelectedStation = new ArrayList<StationItem>(stationFeedItems.values()).get(defaultStation);
        }

        if (!hasDefault) {

            if (stationFeed != null && !stationFeed.getStationItems().isEmpty() && !stationFeed.getStationItems().values().isEmpty()) {

                try {

                    if (!infoManager.isFirstPlay()) {

                        if ((previousStation != null  && currentStation != null && previousStation.id.equals(currentStation.id)) || currentStation != null) {

                            previousStation = currentStation;
                        }
                    }
                } catch (Exception e) {

                }

                // Takes the first value of the feed's map. Its order depends on the map type that
                // StationFeed returns.
                currentStation = (StationItem) stationFeed.getStationItems().values().toArray()[0];
                pageSelectedStation = (StationItem) stationFeed.getStationItems().values().toArray()[0];
            }
        }

        initStream();
    }

    public void initStream() {

        initStream(true);
    }

    /**
     * Switches the player to currentStation. If something is playing, it stops it and logs a
     * switch event; otherwise it logs a start event. Both paths read currentStation, so it must be
     * non-null. Only stations in stationFeedItems reach playStation, but startStreaming runs
     * whenever the flag is true.
     */
    public void initStream(boolean startStreaming) {

        // Returns when the framework's app instance is not yet set, before any analytics are
        // logged.
        if (app == null) return;

        if (app.isPlaying()) {

            stopStreaming();

            analytics.sendAnalyticsEvent("Stream Start", "Switch", currentStation.name, 0);

            Bundle params = new Bundle();
            params.putString("stream_id", currentStation.id);
            params.putString("stream_name", currentStation.name);
            firebaseAnalytics.logEvent("stream_switch", params);

        } else {
            Bundle params = new Bundle();
            params.putString("stream_id", currentStation.id);
            params.putString("stream_name", currentStation.name);
            firebaseAnalytics.logEvent("stream_start", params);
        }

        if (stationFeedItems.containsKey(currentStation.id)) {

            playStation();
        }

        // With false, the stream is prepared and listening history is recorded, but no audio
        // starts.
        if (startStreaming) {

            startStreaming();

            wasPlaying = true;
        }
    }

    /**
     * Configures the media buttons, gives the current station's URLs to the framework, records the
     * station in listening history and writes the user. When casting, the cast URL and MIME type
     * are used, falling back to high and then low quality. Local playback needs both the high and
     * low URLs non-empty, or no stream is set up.
     */
    protected void playStation() {

        MediaButtonConfig buttonConfig = new MediaButtonConfig();
        buttonConfig.addButton("Previous",    ".action.PREVIOUS", R.drawable.prev,    R.layout.media_button_previous);
        buttonConfig.addButton("Play",        ".action.PLAY",     R.drawable.play,    R.layout.media_button_play);
        buttonConfig.addButton("Stop",        ".action.STOP",     R.drawable.stop,    R.layout.media_button_stop);
        buttonConfig.addButton("Next",        ".action.NEXT",     R.drawable.next,    R.layout.media_button_next);
        // Only button index 0, Previous, appears in the compact notification view.
        buttonConfig.setCompactViewButtonIndexes(new int[] { 0 });

        if (AimChromecast.getInstance() != null) AimChromecast.getInstance().setMediaButtonConfig(buttonConfig);
        if (streamingServiceBinder != null) streamingServiceBinder.setMediaButtons(buttonConfig);

        // Prefers the square logo, then the watch logo, and otherwise leaves the icon null.
        String iconUrl = (currentStation.squareLogoUrl != null) ? currentStation.squareLogoUrl : ((currentStation.watchLogoUrl != null) ? currentStation.watchLogoUrl : null);

        if (streamingServiceBinder != null) streamingServiceBinder.setMediaButtons(buttonConfig);

        // While a cast session is connected, the same URL and MIME type are passed in both quality
        // slots.
        if (AimChromecast.getInstance().isConnected()) {

            String chromecastStreamUrl = (currentStation.chromecastStreamUrl != null) ? currentStation.chromecastStreamUrl : ((currentStation.highQualitystreamUrl != null) ? currentStation.highQualitystreamUrl : currentStation.lowQualitystreamUrl);
            String chromecastMimeType = (currentStation.chromecastMimeType != null) ? currentStation.chromecastMimeType : ((currentStation.highQualitystreamMimeType != null) ? currentStation.highQualitystreamMimeType : currentStation.lowQualitystreamMimeType);

            initStream(currentStation.name, currentStation.description, chromecastStreamUrl, chromecastStreamUrl, true, false, iconUrl, chromecastMimeType, chromecastMimeType);

        } else {

            if (currentStation.highQualitystreamUrl != null && !currentStation.highQualitystreamUrl.isEmpty() &&
                    currentStation.lowQualitystreamUrl != null && !currentStation.lowQualitystreamUrl.isEmpty()) {

                // The high and low URLs are passed as the two quality variants, each with its own
                // MIME type.
                initStream(currentStation.name, currentStation.description, currentStation.highQualitystreamUrl, currentStation.lowQualitystreamUrl, true, false, iconUrl, currentStation.highQualitystreamMimeType, currentStation.lowQualitystreamMimeType);
            }
        }

        // Each play is counted in the overall history. writeUser later uses that history for the
        // most-listened station and the played-station count.
        infoManager.addStationListened(currentStation.id, currentStation.name);
        ArrayList<StationListened> last10Stations = infoManager.getStationsLast10Listened();

        // The recent list holds at most ten distinct stations. When it is full and this station is
        // not already in it, the first entry of the returned list is deleted before the new one is
        // added.
        if (last10Stations.size() >= 10 && !infoManager.containsStationLast10Listened(currentStation.id)) {

            infoManager.deleteStationsLast10Listened(last10Stations.get(0).stationId);
        }

        infoManager.addStationToLast10Listened(currentStation.id, currentStation.name);

        writeUser(true);
    }

    /**
     * Clears any pre-roll, then stops both the bound service and the internal player before
     * starting, so a new start does not overlap an older stream. Failures from the framework start
     * are swallowed, and the notification is refreshed either way.
     */
    @Override
    public void startStreaming() {

        com.renvolia.framework.utils.Log.d("startStreaming ()");

        playing = true;

        stopPreRoll();

        stopStreaming();
        stopStreamingInternalPlayer();

        try {
            super.startStreaming();
        } catch (Exception e) { }

       updateNotificationBar();
    }

    /**
     * Logs listening time only when the bound service reports playing and a start time exists. For
     * example, a stream started 95,400 ms ago logs 95 seconds, because integer division drops the
     * remainder. The framework's stopStreaming runs in every case.
     */
    @Override
    public void stopStreaming() {

        com.renvolia.framework.utils.Log.d("stopStreaming ()");

        playing = false;

        if(streamingServiceBinder != null && streamingServiceBinder.isPlaying()) {

            if (analytics.streamStartTime != null) {

                long timeListened = new Date().getTime() - analytics.streamStartTime.getTime();

                long timeInSec = timeListened / 1000;

                Bundle params = new Bundle();
                params.putString("stream_id", currentStation.id);
                params.putString("stream_name", currentStation.name);
                params.putString("value", String.valueOf(timeInSec));
                firebaseAnalytics.logEvent("stream_listen", params);
            }

            // Resets the analytics audio mode to Android Auto or to the default, depending on
            // whether Android Auto is enabled now.
            if (analytics != null) {
                analytics.setCurrentAudioMode(isAndroidAutoEnabled() ? AudioMode.ANDROID_AUTO_MODE : AudioMode.DEFAULT_MODE);
            }
        }

        super.stopStreaming();
    }

    /**
     * The last player state acted on, shared by both event branches and starting at IDLE. It
     * filters out repeated or out-of-order events, so each start or stop is reported once.
     */
    StreamingApplication.PlayerState previousAction = StreamingApplication.PlayerState.IDLE;

    /**
     * Maps player events to measurement calls and station skips. For a live stream, PLAYING,
     * PLAYING, BUFFERING, PLAYING sends start, nothing, stop, start. Skip buttons are ignored
     * right after BUFFERING, and events of any other audio type are dropped.
     */
    @Override
    public void audioEventReceived(AudioEvent e) {

        com.renvolia.framework.utils.Log.d("STR audioEventReceived()");

        if(e.type== AudioEvent.AudioType.LIVE) {

            switch (e.state) {

                case PLAYING:

                    if (previousAction != e.state && previousAction != StreamingApplication.PlayerState.PLAYING) {

                        previousAction = e.state;

                        sendStartGFK();
                    }
                    break;
                case BUFFERING:

                    // Buffering after playback counts as the end of a measured play. Buffering
                    // straight after STOPPED or IDLE sends no stop.
                    if (previousAction != e.state && previousAction != StreamingApplication.PlayerState.BUFFERING && previousAction != StreamingApplication.PlayerState.STOPPED && previousAction != StreamingApplication.PlayerState.IDLE) {

                        previousAction = e.state;

                        sendStopGFK();
                    }

                    break;
                case PREVIOUS:

                    if (previousAction != e.state && previousAction != StreamingApplication.PlayerState.BUFFERING) {

                        previousAction = e.state;

                        setPreviousStation();
                    }
                    break;
                case NEXT:

                    if (previousAction != e.state && previousAction != StreamingApplication.PlayerState.BUFFERING) {

                        previousAction = e.state;

                        setNextStation();
                    }
                    break;
                case STOPPED:

                    // A STOPPED event that follows ERROR sends no stop.
                    if (previousAction != e.state && previousAction != StreamingApplication.PlayerState.ERROR) {

                        previousAction = e.state;

                        sendStopGFK();
                    }

                    break;
                case IDLE:

                    // IDLE straight after PLAYING is treated as a stop and recorded as STOPPED, so
                    // a later STOPPED event does not send a second stop.
                    if (previousAction == StreamingApplication.PlayerState.PLAYING) {

                        previousAction = StreamingApplication.PlayerState.STOPPED;

                        sendStopGFK();
                    }

                    break;
                default:

                    // Any other state, such as ERROR, is recorded so that it can suppress the next
                    // event.
                    previousAction = e.state;

                    break;
            }
        } else  if(e.type == AudioEvent.AudioType.LIVE_SEEKABLE) {

            // Seekable live streams follow a separate set of rules. A start also refreshes the
            // notification. A stop while the app is in the background also runs
            // appGoingIntoBackground, which may stop the now-playing feed.
            switch (e.state) {

                case PLAYING:

                    if (previousAction != e.state && previousAction != StreamingApplication.PlayerState.PLAYING) {

                        previousAction = e.state;

                        sendStartGFK();

                        updateNotificationBar();
                    }
                    break;
                case STOPPED:

                    if (previousAction != e.state && previousAction != StreamingApplication.PlayerState.STOPPED) {

                        previousAction = e.state;

                        sendStopGFK();

                        com.renvolia.framework.utils.Log.d("STR state: " + e.state.name());

                        if (isBackground()) {

                            appGoingIntoBackground();
                        }
                    }
                    break;
                case PREVIOUS:

                    if (previousAction != e.state && previousAction != StreamingApplication.PlayerState.BUFFERING) {

                        previousAction = e.state;

                        com.renvolia.framework.utils.Log.d("STR state: " + e.state.name());

                        setPreviousStation();
                    }
                    break;
                case NEXT:

                    if (previousAction != e.state && previousAction != StreamingApplication.PlayerState.BUFFERING) {

                        previousAction = e.state;

                        com.renvolia.framework.utils.Log.d("STR state: " + e.state.name());

                        setNextStation();
                    }
                    break;
                default:

                    previousAction = e.state;
                    break;
            }
        }
    }

    /**
     * Tears down the app in this order: framework clean-up, timers, the analytics stop (when
     * standard events are on), then the monitor and feeds, which lose their observers and are
     * stopped. It then cleans up the cast singleton and marks the framework as not initialised.
     */
    @Override
    public void clean() {

        super.clean();
        stopTimers();

        if (analytics != null && analytics.getStandardEventsEnabled()) {

            analytics.sendAnalyticsStop();
        }

        if (monitor != null) {

            monitor.deleteObserver(this);
            monitor.stopMonitor();
        }

        if (playoutFeed != null) {

            playoutFeed.deleteObservers();
            playoutFeed.stopFeed();
        }

        if (epgFeed != null) {

            epgFeed.deleteObservers();
            epgFeed.stopFeed();
        }

        AimChromecast.getInstance().cleanUp();

        frameworkInitialised = false;
    }

    @Override
    public void update(Observable observable, Object data) {

        // Reacts only to connection-state notifications that come from the cast singleton.
        if (observable == AimChromecast.getInstance() && data != null && data.getClass() == AimChromecast.ConnectionState.class) {

            if (data == AimChromecast.ConnectionState.CONNECTED) {



            } else {

                AimChromecast.ConnectionState.DISCONNECTED.name();
            }
        }
    }

    /**
     * Returns false when infoManager is missing or holds no favourite ids; otherwise it is a plain
     * contains check on the stored id list.
     */
    public boolean hasFavouritedStation(String stationID) {

        if (infoManager == null) return false;

        ArrayList<String> fav = getFavouriteStationIDs();

        if(fav==null||fav.size() == 0) {

            return false;
        }

        return (fav.contains(stationID));
    }

    /**
     * Builds favourites in stored id order, keeping only ids present in stationItems. The result
     * therefore depends on whether stationItems holds the whole feed or only favourites. Any
     * exception returns whatever was collected up to that point.
     */
    public LinkedHashMap<String, StationItem> getFavourites() {

        LinkedHashMap<String, StationItem> hmFavouriteStation = new LinkedHashMap<String, StationItem>();

        try {
            ArrayList<String> listFavouriteStations = infoManager.getFavouriteStationIds();

            if (infoManager != null) {

                for (String id : listFavouriteStations) {

                    if (stationItems.containsKey(id)) {

                        hmFavouriteStation.put(id, stationItems.get(id));
                    }
                }
            }
        } catch (Exception e) {

        }

        return hmFavouriteStation;
    }

    public boolean hasFavourites() {

        if (infoManager != null) {

            return infoManager.hasFavouritesStation();

        } else {

            return false;
        }
    }

    /**
     * Looks up through getFavourites, so an id is found only if it is both favourited and present
     * in stationItems.
     */
    public StationItem getFavouriteStationById(String id) {

        LinkedHashMap<String, StationItem> favouriteStations = getFavourites();

        if(favouriteStations==null||favouriteStations.size() == 0) {

            return null;
        }

        return favouriteStations.get(id);
    }

    /**
     * Stores the favourite, reports it to both analytics systems and writes the user with extra
     * fields, so the remote favourites list matches the local one.
     */
    public void addFavouritedStation(StationItem station) {

       infoManager.addFavouriteStation(station);

       analytics.sendAnalyticsEvent("favourite", "add", station.name, 0);

       Bundle params = new Bundle();
       params.putString("station_name", station.name);

       firebaseAnalytics.logEvent("favourite_station_add", params);

       writeUser(true);
    }

    /**
     * stationID selects the record to delete. station is only the display name sent to analytics.
     */
    public void removeFavouritedStation(String stationID, String station) {

       infoManager.deleteFavouriteStation(stationID);

       analytics.sendAnalyticsEvent("favourite", "remove", station, 0);

       Bundle params = new Bundle();
       params.putString("station_name", station);

       firebaseAnalytics.logEvent("favourite_station_remove", params);

       writeUser(true);
    }

    public ArrayList<String> getFavouriteStationIDs() {

        if (infoManager == null) {

            return null;
        }

        return infoManager.getFavouriteStationIds();
    }

    /**
     * Resolves favourite ids against stationFeed rather than stationItems, in stored id order. Ids
     * the feed no longer has are skipped.
     */
    public ArrayList<StationItem> getFavouriteStations() {

        List<StationItem> listFavouriteStation = new ArrayList<StationItem>();
        ArrayList<String> fav = infoManager.getFavouriteStationIds();

        try {
            if (fav != null) {

                for (String id : fav) {

                    if(stationFeed != null && stationFeed.getStationItems() != null && !stationFeed.getStationItems().isEmpty()){

                        if(stationFeed.getStationItems().containsKey(id)) {

                            listFavouriteStation.add(stationFeed.getStationItems().get(id));
                        }
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return (ArrayList<StationItem>)listFavouriteStation;
    }

    public void updateFavouriteStations(String id, String orderIndex) {

        infoManager.updateFavouriteStationsIndex(id, orderIndex);
    }

    public List<StationItem> getStations() {

        // Returns null until stationFeed has been loaded.
        if (stationFeed == null) {

            return null;
        }

        return stationFeed.getStations();
    }

    public StationItem getStationById(String id) {

        if (stationFeed == null) return null;

        return stationFeed.getStationById(id);
    }

    public StationItem getStationAtIdx(int idx) {

        if (stationFeed == null) return null;

        return stationFeed.getStationAtIdx(idx);
    }

    /**
     * Built by generateNearByStations and null until then. The getters below treat null as empty
     * or absent.
     */
    private ArrayList<StationItem> nearByStations;

    /**
     * Scans the list in order for a matching id. A null id or no match returns null.
     */
    public StationItem getNearByStationById(String id) {

        if (nearByStations == null) return null;

        if (id==null) return null;

        for (int i=0;i<nearByStations.size();i++) {

            StationItem station = nearByStations.get(i);
            if (station!=null&&station.id.equals(id)) return station;
        }

        return null;
    }

    public int getNumNearbyStations() {

        // Returns zero before the first nearby list has been built.
        if (nearByStations == null) return 0;

        return nearByStations.size();
    }

    public List<StationItem> getNearbyStations() {

        // Returns the field itself. A caller that changes it changes the app's list until the next
        // rebuild replaces it.
        return nearByStations;
    }

    private CheckLocationListener checkLocationListener;

    public void setCheckLocationListener(CheckLocationListener checkLocationListener) {
        this.checkLocationListener = checkLocationListener;
    }

    /**
     * Rebuilds the nearby list from every station, in feed order. A station is included when its
     * orderHint is "local", when its distance is within the configured limit, or when showInNearby
     * forces it. For example, with no config the limit is 200, so a station at 250 is left out
     * unless it is local or forced.
     */
    public void generateNearByStations() {

        List<StationItem> stations = getStations();

        if (stations == null) return;

        if (stations.size() == 0) return;

        nearByStations = new ArrayList<StationItem>();

        long nearbyDistance = getNearbyDistanceFromConfig();
        // Default value is 200 Km if nothing comes from config
        if (nearbyDistance < 0) nearbyDistance = 200;

        // iterate over all stations
        // add each item to our own stations if nearby
        for (StationItem station : stations) {

            if ((station.orderHint != null && station.orderHint.equals("local")) || station.distance <= nearbyDistance) {

                try {
                    nearByStations.add(station);

                } catch (ArrayIndexOutOfBoundsException e) {

                }

            } else {

                if (station.showInNearby) {

                    // force it to be in nearby list anyway

                    try {
                        nearByStations.add(station);

                    } catch (ArrayIndexOutOfBoundsException e) {

                    }
                }
            }
        }
    }


    // Get "nearbyDistanceKm" from the config
    private long getNearbyDistanceFromConfig() {

        // Returns -1 to mean "not configured" for missing config, a missing key or non-numeric
        // text. The caller also treats any negative configured value as not configured.
        if (config == null) return -1;

        if (!config.hasValue("misc", "nearbyDistanceKm")) return -1;

        String value = config.getValue("misc", "nearbyDistanceKm");

        try {

            long distance = Long.parseLong(value);
            return distance;

        } catch (NumberFormatException e) {

            e.printStackTrace();
        }

        return -1;
    }

    public void checkLocation() {

        com.renvolia.framework.utils.Log.d("checkLocation ()");

        startLocation();
    }

    /**
     * Reverse-geocodes one address in English. It stores the postcode and the locality, falling
     * back to the sub-admin area and then the admin area. It returns true whenever the lookup does
     * not throw, even if no address list comes back; in that case the stored name and postcode
     * stay as they were.
     */
    private boolean setCurrentLocationName(Location aLocation) {

        boolean ret = false;

        if (aLocation == null) return false;

        Geocoder geocoder = new Geocoder(app, Locale.ENGLISH);

        try {

            Log.d("IMD", "LOCATION Current location: " + aLocation.toString());

            List<Address> addresses = geocoder.getFromLocation(aLocation.getLatitude(), aLocation.getLongitude(), 1);

            if (addresses != null) {

                Address returnedAddress = addresses.get(0);

                currentLocationName = returnedAddress.getLocality();
                currentLocationPostCode = returnedAddress.getPostalCode();

                if (currentLocationName == null) {

                    currentLocationName = returnedAddress.getSubAdminArea();
                    if (currentLocationName == null) {

                        currentLocationName = returnedAddress.getAdminArea();
                        Log.d("IMD", "LOCATION currentLocationName: " + currentLocationName);
                    }
                }
            }

            ret = true;

        } catch (Exception e) {

            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Location needs Google Play services. Binding the LocationService starts tracking through
     * locationServiceConnection. If the service is already bound, no new binding is made and the
     * listener gets onLocationError, just as it does when Play services is unavailable.
     */
    public void startLocation() {

        Log.d("IMD", "LOCATION checkLocation()");

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);

        if(result == ConnectionResult.SUCCESS){

            Log.d("IMD", "LOCATION googleAPI.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS");

            if (!locationServiceIsBound) {

                Intent i = new Intent(this, LocationService.class);
                bindService(i, locationServiceConnection, Context.BIND_AUTO_CREATE);

            } else {

                if (checkLocationListener != null) {

                    checkLocationListener.onLocationError();
                }
            }

        } else {

            if (checkLocationListener != null) {

                checkLocationListener.onLocationError();
            }
        }
    }

    /**
     * Receives fixes from the LocationService. currentLocation and the listener callbacks are
     * updated only while a CheckLocationListener is set. The place name, which sendPlayGFK and
     * writeUser read later, is resolved for every fix.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {

            Log.d("IMD", "LOCATION onLocationChanged: " + (location != null ? location.toString() : "No location"));

            if (checkLocationListener != null) {

                currentLocation = location;

                Log.d("IMD", "LOCATION set ");

                if (currentLocation != null) {

                    checkLocationListener.onLocationSet();

                } else {

                    checkLocationListener.onLocationError();
                }
            }

            setCurrentLocationName(location);
        }
    };

    private ServiceConnection locationServiceConnection =  new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            try {

                // Casts the binder to the service's own binder type. A different type throws into
                // the catch, which reports a location error to the listener.
                LocationService.SMLocationServiceBinder binder = (LocationService.SMLocationServiceBinder)service;
                atLocationService = binder.getService();

                // The flag is set before tracking starts. startLocation reads it to choose between
                // binding and reporting an error.
                locationServiceIsBound = true;

                atLocationService.setLocationListener(locationListener);
                atLocationService.startTracking();

            } catch (Exception e) {

                if (checkLocationListener != null) {

                    checkLocationListener.onLocationError();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            // Cleared only when the connection drops, which lets the next startLocation bind
            // again.
            locationServiceIsBound = false;
        }
    };

    private LocationService atLocationService;
    private boolean locationServiceIsBound;

    /**
     * Moves one step back in stationItems order and plays that station. Nothing happens at the
     * first station, since there is no wrap-around, or when currentStation is not in stationItems.
     * currentStation must be non-null, because the test reads its id. For example, with stations
     * a, b, c and current b, the new current station is a.
     */
    public void setPreviousStation(){

        ArrayList<StationItem> station = new ArrayList<StationItem>(stationItems.values());

        if (stationItems != null && !stationItems.isEmpty() && stationItems.containsKey(currentStation.id) && station.indexOf(currentStation) > 0){

            try {

                if (!infoManager.isFirstPlay()) {

                    if (currentStation != null) {

                        previousStation = currentStation;
                    }
                }
            } catch (Exception e) {

            }

            currentStation = station.get(station.indexOf(currentStation)-1);
            initStream();
        }
    }

    /**
     * Forward counterpart of setPreviousStation. With stations a, b, c and current c, the index 2
     * equals size minus 1, so nothing changes. From b it moves to c and calls initStream.
     */
    public void setNextStation(){

        if (stationItems != null && !stationItems.isEmpty() && stationItems.containsKey(currentStation.id)){
            ArrayList<StationItem> station = new ArrayList<StationItem>(stationItems.values());

            if (station.indexOf(currentStation) < stationItems.size() -1){

                try {

                    if (!infoManager.isFirstPlay()) {

                        if (currentStation != null) {

                            previousStation = currentStation;
                        }
                    }
                } catch (Exception e) {

                }

                currentStation = station.get(station.indexOf(currentStation)+1);
                initStream();
            }

        }

    }

    /**
     * Returns stations in the comma-separated order saved under playlistKey, followed by all other
     * stations in their original order. For example, saved "c,a" with input a, b, c gives c, a, b.
     * Saved ids missing from the input are skipped.
     */
    public Collection<StationItem> orderBySavedPlaylist(Collection<StationItem> pStationItems, String playlistKey) {

        if (pStationItems == null) return new ArrayList<StationItem>();

        ArrayList<StationItem> iStationItems = new ArrayList<StationItem>(pStationItems);

        ArrayList<StationItem> reOrderedStationItems = new ArrayList<StationItem>();

        String playList = prefs.getString(playlistKey, "");
        String[] stationIDs = playList.split(",");


        for (String id: stationIDs) {

            for (StationItem stationItem: pStationItems) {

                if (stationItem.id.equals(id)) {

                    reOrderedStationItems.add(stationItem);

                    // Removing each matched station from the working copy leaves only the unsaved
                    // stations to append at the end.
                    iStationItems.remove(stationItem);
                }
            }
        }

        reOrderedStationItems.addAll(iStationItems);

        return reOrderedStationItems;
    }

    //Returns an Ordered Map of Stations ordered in the users preference
    public LinkedHashMap<String, StationItem> getMapOrderedBySavedPlaylist(Collection<StationItem> pStationItems, String playlistKey) {

        // Uses the same ordering as orderBySavedPlaylist but keyed by id, so stations sharing an
        // id collapse into one entry, and the later one wins.
        if (pStationItems == null) return new LinkedHashMap<String, StationItem>();

        LinkedHashMap<String, StationItem> iStationItems = new LinkedHashMap<String, StationItem>();

        for (StationItem stationItem: pStationItems) {

            iStationItems.put(stationItem.id, stationItem);
        }

        LinkedHashMap<String, StationItem> reOrderedStationItems = new LinkedHashMap<String, StationItem>();

        String playList = prefs.getString(playlistKey, "");
        String[] stationIDs = playList.split(",");

        for (String id: stationIDs) {

            for (StationItem stationItem: pStationItems) {

                if (stationItem.id.equals(id)) {

                    reOrderedStationItems.put(stationItem.id, stationItem);

                    // Remove from un ordered array iStationItems
                    iStationItems.remove(stationItem.id);
                }
            }
        }

        // The saved ids were already removed from iStationItems, so putAll adds only the unsaved
        // stations, at the end.
        reOrderedStationItems.putAll(iStationItems);

        return reOrderedStationItems;
    }

    /**
     * Computes both ordered collections. stationItems then points at favourites only when the user
     * has turned off all_stations and favourites exist. Otherwise stationItems becomes the same
     * map object as stationFeedItems, and all_stations is written back as true, so a user without
     * favourites is switched to all stations.
     */
    public void setStationItems() {

        orderedFavourites = orderBySavedPlaylist(stationFavItems.values(), "user_favourites_key");
        orderedStations = orderBySavedPlaylist(stationFeedItems.values(), "user_playlist_key");

        if (!prefs.getBoolean("all_stations", true) && hasFavourites()) {

            stationItems = getMapOrderedBySavedPlaylist(stationFavItems.values(), "user_favourites_key");

        } else {

            stationItems = stationFeedItems;

            prefs.edit().putBoolean("all_stations", true).apply();
        }
    }

    /**
     * Rebuilds stationFavItems from the entries of stationFeedItems whose favourited flag is set.
     * When there are no favourites, the previous map is kept unchanged.
     */
    public void initFavourites() {

        if (hasFavourites()){

            Iterator iter = stationFeedItems.entrySet().iterator();

            stationFavItems = new LinkedHashMap<String, StationItem>();

            while (iter.hasNext()) {

                Map.Entry pair = (Map.Entry) iter.next();

                if (((StationItem)pair.getValue()).favourited) {

                    stationFavItems.put((String)pair.getKey(), (StationItem)pair.getValue());
                }
            }
        }
    }

    /**
     * Chooses the notification text and art for currentStation. A song entry with status "playing"
     * whose end time is still ahead wins. Failing that, the first onAir programme with status
     * "current" is used. When the station has no now-playing data, its own name, default text and
     * logo are used. Without an icon URL, bundled drawables are shown.
     */
    public void updateNotificationBar() {

       String iconURL = null;
       String line1 = null;
       String line2 = null;

       if (currentStation != null&&stationItems != null && stationItems.containsKey(currentStation.id)) {

           if (!nowPlayingStationItems.isEmpty() && nowPlayingStationItems.containsKey(currentStation.id)) {

               try {

                   boolean foundSong = false;

                   if (nowPlayingSongFeed.getNowPlayingById(currentStation.id) != null && !nowPlayingSongFeed.getNowPlayingById(currentStation.id).isEmpty()) {

                       for (NowPlayingItem np : nowPlayingSongFeed.getNowPlayingById(currentStation.id)) {

                           Calendar c = Calendar.getInstance();

                           if ("playing".equals(np.status) && np.getEndTimeInDate() != null && c.getTime().before(np.getEndTimeInDate())) {

                               foundSong = true;

                               iconURL = (np.imageUrl != null && !np.imageUrl.isEmpty()) ? np.imageUrl : currentStation.squareLogoUrl;
                               line1 = (np.title != null) ? np.title : currentStation.name;
                               // For example, artist "X" on station "Y" gives line2 "X - Y". With
                               // no artist, the station's default schedule text is used instead.
                               line2 = (np.artist != null) ? np.artist + " - " + currentStation.name : currentStation.scheduleDefaultText;
                               break;
                           }
                       }
                   }

                   if (!foundSong) {

                       if (!nowPlayingStationItems.get(currentStation.id).onAir.isEmpty()) {

                           for (NowPlayingItem np : nowPlayingStationItems.get(currentStation.id).onAir) {

                               if ("current".equals(np.status)) {

                                   iconURL = (np.imageUrl != null && !np.imageUrl.isEmpty()) ? np.imageUrl : currentStation.squareLogoUrl;
                                   line1 = (np.title != null) ? np.title : currentStation.name;
                                   line2 = (np.description != null) ? np.description + " - " + currentStation.name : currentStation.scheduleDefaultText;
                                   break;
                               }
                           }
                       }
                   }

               } catch (Exception e) {

                   // Any failure while reading the feeds keeps the values set so far and only logs
                   // the message.
                   com.renvolia.framework.utils.Log.d(e.getMessage());
               }

           } else {

               line1 = (currentStation.name != null) ? currentStation.name : null;

               if (line1 != null) Log.d("updateNotificationBar", "line1: " + line1);

               line2 = (currentStation.scheduleDefaultText != null) ? currentStation.scheduleDefaultText : null;

               Log.d("updateNotificationBar", "line2: " + line2);

               iconURL = (currentStation.squareLogoUrl != null) ? currentStation.squareLogoUrl : ((currentStation.watchLogoUrl != null) ? currentStation.watchLogoUrl : null);

           }
       }


       // When currentStation is null or outside stationItems, all three values stay null, and the
       // default drawables are shown with null text lines.
       if (iconURL != null) {

           updateStreamingNotification(R.drawable.status, iconURL, line1, line2);

           updateStreamingRemoteControl(iconURL);

       } else {

           updateStreamingNotification(R.drawable.status, R.drawable.radioapp_defaultnowplaying_small, line1, line2);

           updateStreamingRemoteControl(R.drawable.radioapp_default);
       }
    }

    /**
     * Restarts the countdown from seconds. Removing pending callbacks first keeps a single
     * countdown running. The stop fires when the count goes below zero, so setSleepTimer(2) ticks
     * at 1 s and 2 s and stops playback on the third tick, about 3 seconds after the call.
     */
    public void setSleepTimer(int seconds) {

         sleepTimerSecondsTotal =seconds;
         sleepTimerSecondsRemaining=seconds;
         handler.removeCallbacks(startSleepUpdateTask);
         handler.postDelayed(startSleepUpdateTask, 1000);
    }

    public void cancelSleepTimer() {

        // Clears both counters and drops the pending tick, but leaves sleepTimeEnabled as it was.
        sleepTimerSecondsTotal =0;
        sleepTimerSecondsRemaining=0;
        handler.removeCallbacks(startSleepUpdateTask);
    }

    /**
     * Runs on the inherited handler once a second and lowers the remaining count each time. When
     * the count expires, it clears the sleep fields and stops streaming.
     */
    protected Runnable startSleepUpdateTask = new Runnable() {
        @Override
        public void run() {

            sleepTimerSecondsRemaining--;

            if (sleepTimerSecondsRemaining>=0) {

                handler.postDelayed(this, 1000);

            } else {

                sleepTimeEnabled=null;
                sleepTimerSecondsTotal=0;
                sleepTimerSecondsRemaining=0;

                stopStreaming();
            }
        }
    };

    @Override
    public void appGoingIntoBackground() {

        com.renvolia.framework.utils.Log.d("NET appGoingIntoBackground()");

        // Stops the now-playing feed only when nothing is playing, so the feed keeps running while
        // audio plays in the background.
        if (!app.isPlaying()) {

            if (nowPlayingStationFeed != null) {

                nowPlayingStationFeed.stopFeed();
            }
        }
    }

    @Override
    public void appComingToForeground() {

        com.renvolia.framework.utils.Log.d("NET appComingToForeground()");

        // Stops the feed before starting it, so it restarts from a stopped state.
        if (nowPlayingStationFeed != null) {

            nowPlayingStationFeed.stopFeed();
            nowPlayingStationFeed.startFeed();
        }
    }

    private int emailSessionCount = 0;

    public int getEmailSessionCount() {
        return emailSessionCount;
    }

    public void increaseProfileDialogSessionCount() {
        numberOfRunAfterShowingDialog++;
    }

    /**
     * Counts app sessions for users with an email-style login, keeping the count in settings under
     * app_session_count. The first time it stores 1; after that it stores the saved value plus
     * one, so 3 becomes 4, and mirrors the result in emailSessionCount. For all other users both
     * values stay unchanged, so emailSessionCount remains 0.
     */
    public void increaseEmailSessionCount() {

        boolean foundEmail = false;

        if(mAuth!=null && mAuth.getCurrentUser()!=null && mAuth.getCurrentUser().getProviderData()!=null && !mAuth.getCurrentUser().getProviderData().isEmpty()) {

            // Any provider other than Facebook or Google counts as an email login
            for (UserInfo userInfo : mAuth.getCurrentUser().getProviderData()) {

                if (!userInfo.getProviderId().contains("facebook") && !userInfo.getProviderId().contains("google")) {

                    foundEmail = true;
                    break;
                }
            }

            if(foundEmail) {

                if (!RadioAppMainApplication.getInstance().settings.contains("app_session_count")) {

                    // Have used email to login

                    emailSessionCount = 1;
                    RadioAppMainApplication.getInstance().settings.set("app_session_count", 1);

                } else {

                    // Already used email login and have a session count in place

                    emailSessionCount = RadioAppMainApplication.getInstance().settings.getInt("app_session_count") + 1;
                    RadioAppMainApplication.getInstance().settings.set("app_session_count", emailSessionCount);
                }

                RadioAppMainApplication.getInstance().settings.save();
            }
        }
    }

    /**
     * Copies current app state into the signed-in User and writes it through
     * FirebaseDatabaseManager, doing nothing when there is no user. saveExtraFields adds
     * favourites and recent stations, and the same flag is passed on to the write.
     */
    public void writeUser(boolean saveExtraFields) {

       if (user == null) {

            return;
        }

        // The market comes from the current station and is cleared when that station has none.
        if (currentStation != null && currentStation.market != null && !currentStation.market.isEmpty()) {

            user.setMarket(currentStation.market);

        } else {

            user.setMarket(null);
        }

         // SAVE POSTCODE
        if (user.postcode == null) {

            // The postcode is filled only once. An existing one is kept; otherwise the geocoded
            // postcode is used, and failing that the location_postcode preference.
            if (RadioAppMainApplication.getInstance().currentLocationPostCode != null) {

                user.setPostcode(RadioAppMainApplication.getInstance().currentLocationPostCode);

            } else {

                if (RadioAppMainApplication.getInstance().prefs.contains("location_postcode")) {

                    user.setPostcode(RadioAppMainApplication.getInstance().prefs.getString("location_postcode", ""));
                }
            }
        }


        if( saveExtraFields ) {

            if (getInstance().infoManager.getFavouriteStationNames() != null) {

                user.setFavouriteStations(getInstance().infoManager.getFavouriteStationNames());
            }

            if (getInstance().infoManager.getFavouriteStationIds() != null)
            {
                user.setFavouriteStationIds(getInstance().infoManager.getFavouriteStationIds());
            }

            user.setFavouriteStationsCount(getInstance().infoManager.getFavouriteStationNames().size());

            ArrayList<StationListened> listened = getInstance().infoManager.getStationsLast10Listened();
            ArrayList<String> listenedIds = new ArrayList<String>();
            ArrayList<String> listenedNames = new ArrayList<String>();

            for (StationListened stationListened : listened) {

                listenedIds.add(stationListened.stationId);
                listenedNames.add(stationListened.stationName);
            }

            user.setListenedStationIds(listenedIds);
            user.setListenedStations(listenedNames);
       }

        // The last played station is previousStation, the station before the current one, not the
        // current one.
        if (previousStation != null) {

            user.setLastPlayedStation(previousStation.name);
        } else {

            user.setLastPlayedStation(null);
        }

        // The first entry of the overall listening history is reported as most listened, and the
        // history size as the number of played stations. When the history is empty, the played
        // count is left unchanged.
        if (!getInstance().infoManager.getStationsListened().isEmpty()) {

            user.setMostListenedToStation(getInstance().infoManager.getStationsListened().get(0).stationName);
            user.setPlayedStations(getInstance().infoManager.getStationsListened().size());

        } else {

            user.setMostListenedToStation(null);
        }

       // The alarm time is rebuilt from the stored hour and minute. For example, hour 7 and minute
       // 5 give "7:5", which parses as 07:05 and is written in 12-hour form, such as 07:05 AM. A
       // parse failure leaves the user's earlier alarm time in place.
       if (settings.contains("AlarmEnabled") && settings.contains("AlarmHour")&& settings.contains("AlarmMinute")) {

            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a");
            Date dt = null;

            try {

                dt = format.parse(settings.getInt("AlarmHour") + ":" + settings.getInt("AlarmMinute"));

            } catch (ParseException e) {

                e.printStackTrace();
            }

            if (dt != null) user.setAlarmTime(format2.format(dt));

        } else {

           user.setAlarmTime(null);
       }

        user.setSleepTime(getInstance().sleepTimeEnabled);

        // Only five durations are recognised. Total seconds are divided by 60 with truncation, so
        // 900 s and 959 s both give 15, while 600 s gives 10 and is sent as null.
        if (RadioAppMainApplication.getInstance().sleepTimerSecondsTotal > 0) {

            int sleepDurationMinutes = RadioAppMainApplication.getInstance().sleepTimerSecondsTotal / 60;

            if (sleepDurationMinutes == 1) {

                user.setSleepDuration(1);
            } else if (sleepDurationMinutes == 15) {

                user.setSleepDuration(15);
            } else if (sleepDurationMinutes == 30) {

                user.setSleepDuration(30);
            } else if (sleepDurationMinutes == 45) {

                user.setSleepDuration(45);
            } else if (sleepDurationMinutes == 60) {

                user.setSleepDuration(60);
            } else {

                user.setSleepDuration(null);
            }

        } else {

            user.setSleepDuration(null);
        }

        FirebaseDatabaseManager.getInstance().writeUser(user, saveExtraFields);
    }

    /**
     * Returns true only when both fine and coarse location are granted. The list of missing
     * permissions is built, but only whether it is empty is used.
     */
    public boolean checkPermissions() {
        int permissionCoarse = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionFine = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<String>();

        if (permissionFine != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (permissionCoarse != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            return false;
        }

        // GOOD
        return true;
    }

    /**
     * Default lollySize, which initApp replaces on devices with a year class before 2015.
     */
    public int lollySize = 130;
    public int previousVolume = 0;

    /**
     * At TRIM_MEMORY_RUNNING_LOW or any higher level, every registered listener is asked to
     * release memory. The loop runs from the end, so a listener that unregisters itself during its
     * call does not cause an entry to be skipped or repeated. Each call is wrapped separately, so
     * one failure does not stop the rest.
     */
    @Override
    public void onTrimMemory(int level) {

        super.onTrimMemory(level);

        if(level>=TRIM_MEMORY_RUNNING_LOW) {

            try {
                for (int i = memInfoList.size() - 1; i >= 0; i--) {

                    try {
                        memInfoList.get(i).goodTimeToReleaseMemory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void registerMemoryListener(IMemoryInfo inMemoryListener) {

        // The same listener can be added twice. Each unregister call removes only one occurrence.
        memInfoList.add(inMemoryListener);
    }

    public static void unregisterMemoryListener(IMemoryInfo outMemoryListener) {

        memInfoList.remove(outMemoryListener);
    }

    public interface StartupListener {

        void onStartupCompleted();
    }

    /**
     * Merges favourites between the remote User and the local store and returns the same User.
     * When the remote user has favourite names and local favourites exist, local ids missing
     * remotely are deleted and remote ids known to the station feed are added. The local id list
     * is then written back onto the user. With no local favourites, remote ones are only added.
     * With no remote names or ids but some local ones, local subscriptions are cleaned.
     */
    public User syncData(User fireUser) {

        if (fireUser != null && fireUser.getFavouriteStations() != null) {

            if (infoManager.getFavouriteStationIds().size() > 0) {

                for (String favId : RadioAppMainApplication.getInstance().infoManager.getFavouriteStationIds()) {

                    if (!fireUser.hasFavouritedStation(favId) && !fireUser.hasFavouritedStation(favId)) {

                        RadioAppMainApplication.getInstance().infoManager.deleteFavouriteStation(favId);
                    }
                }

                if (fireUser.getFavouriteStationIds() != null) {
                    for (String favId : fireUser.getFavouriteStationIds()) {

                        if (!RadioAppMainApplication.getInstance().infoManager.getFavouriteStationIds().contains(favId)) {
                            // A remote id is added only if stationFeed currently has that station,
                            // so ids unknown to the feed drop out of the id list written back
                            // below.
                            if (stationFeed != null && stationFeed.getStationById(favId) != null) {
                                RadioAppMainApplication.getInstance().infoManager.addFavouriteStation(stationFeed.getStationById(favId));
                            }
                        }
                    }

                    fireUser.setFavouriteStationIds(infoManager.getFavouriteStationIds());
                }

            } else {

                if (fireUser.getFavouriteStationIds() != null) {

                    for (String favId : fireUser.getFavouriteStationIds()) {

                        if (!RadioAppMainApplication.getInstance().infoManager.getFavouriteStationIds().contains(favId)) {
                            if (stationFeed != null && stationFeed.getStationById(favId) != null) {
                                RadioAppMainApplication.getInstance().infoManager.addFavouriteStation(stationFeed.getStationById(favId));
                            }
                        }
                    }

                    fireUser.setFavouriteStationIds(RadioAppMainApplication.getInstance().infoManager.getFavouriteStationIds());
                }
            }

        } else if ( fireUser != null && fireUser.getFavouriteStationIds() == null

                && RadioAppMainApplication.getInstance().infoManager.getFavouriteStationIds().size() > 0) {

            RadioAppMainApplication.getInstance().infoManager.cleanSubscriptions();
        }

        return fireUser;
    }

    /**
     * A guest session holds while remoteConfigGuestPassValue is true and number_of_session is
     * below remoteConfigNumberOfSessionMax. Any missing key means no guest session. For example, a
     * count of 2 with a max of 3 is a guest session; a count of 3 is not.
     */
    public boolean isGuestSession() {

        if (settings.contains("remoteConfigGuestPassValue") &&

                settings.getBoolean("remoteConfigGuestPassValue")&&
                settings.contains("number_of_session") &&
                settings.contains("remoteConfigNumberOfSessionMax") &&
                settings.getInt("number_of_session") < settings.getLong("remoteConfigNumberOfSessionMax")) {

            return true;
        }

        return false;
    }

    /**
     * Increments only when the guest pass is on and a count already exists, since this method
     * never creates the number_of_session key. Each increment saves settings.
     */
    public void increaseGuestSessionCount() {

        if (settings.contains("remoteConfigGuestPassValue") &&

                settings.getBoolean("remoteConfigGuestPassValue")&&
                settings.contains("number_of_session")) {

            settings.set("number_of_session", settings.getInt("number_of_session") + 1);

            settings.save();
        }
    }

}
