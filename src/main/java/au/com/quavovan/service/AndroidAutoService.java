/*
 * Serves live radio stations to Android Auto by building a browse tree of all, favourite and
 * nearby stations, turning a selection or a voice search into a playing queue, and starting the
 * stream for the chosen station. Startup runs in two stages: once the app object reports it is
 * initialised, two feeds are started (the station list and now-playing data), and this service
 * observes both. Only when both feeds have delivered does handlePostStartupInit pick the default
 * station and call the framework's appInitialised. Browse calls rebuild the per-category metadata
 * maps that later play requests read back, so a list must be browsed before it can be played from.
 * Now-playing text for the car display comes from the latest now-playing feed data for the current
 * station.
 */
package au.com.quavovan.service;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.androidauto.MediaIDHelper;
import au.com.quavovan.androidauto.MetaDataHelper;
import au.com.quavovan.androidauto.QueueHelper;
import au.com.quavovan.model.data.NowPlayingItem;
import au.com.quavovan.model.data.StationItem;
import au.com.quavovan.model.feed.NowPlayingStationFeed;
import au.com.quavovan.model.feed.StationFeed;

import com.renvolia.framework.androidauto.AimAndroidAutoService;
import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.player.OnDemandItem;
import com.renvolia.framework.utils.Log;
import com.renvolia.framework.utils.MediaSessionHandler;
import com.renvolia.framework.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

/**
 * Observer is used for the two feeds, and AppInitialisedListener for the callback from the app
 * object.
 */
public class AndroidAutoService extends AimAndroidAutoService<StationItem, OnDemandItem> implements RadioAppMainApplication.AppInitialisedListener, Observer {
  /**
   * Startup gate: set once the first now-playing update arrives before the app is initialised.
   */
  private boolean onAirLoaded;
  /**
   * Startup gate: set once the station feed returns a non-empty list of stations.
   */
  private boolean stationsLoaded;

  /**
   * Position of the default station among the station feed's values, and 0 when the default
   * station is not found.
   */
  private int initialStationIdx;

  // stations
  private HashMap<String, MediaMetadataCompat> stationListById = new HashMap<>();

  // favourite stations
  private HashMap<String, MediaMetadataCompat> favouriteStationListById = new HashMap<>();

  // near by stations
  private HashMap<String, MediaMetadataCompat> nearbyStationListById = new HashMap<>();

  /**
   * Single-entry map that preLoadQueue builds for the station that is already current.
   */
  private HashMap<String, MediaMetadataCompat> currentStationMediaItem;

  private RadioAppMainApplication radioApp;

  /**
   * Stations that matched the last search, sorted with the highest score first. getSearchStation
   * looks up search plays here.
   */
  private ArrayList<StationItem> searchResultsLive;

  /**
   * Metadata for the search results, keyed by media id. It becomes mCurrentList once a search
   * succeeds.
   */
  private LinkedHashMap<String, MediaMetadataCompat> mSearchById;

  /**
   * Playback state used by this class. It is set to buffering when a stream starts, and reset from
   * paused to stopped on a new play request.
   */
  private int mState;

  /**
   * Rebuilds stationListById from the app's full station list on every browse. Each item carries
   * the "__STATION__" prefix, which playFromMediaId later reads back as its category.
   */
  private List<MediaBrowserCompat.MediaItem> getStations() {
    final List<StationItem> stations = radioApp.getStations();
    stationListById = MetaDataHelper.createMediaMetaData(new ArrayList<>(stations));
    return MetaDataHelper.createPlayableItemsList(stationListById, "__STATION__");
  }

  /**
   * Like getStations, but refreshes nearbyStationListById and tags the items
   * "__NEAR_BY_STATION__".
   */
  private List<MediaBrowserCompat.MediaItem> getNearByStationsStations() {
    final List<StationItem> stations = radioApp.getNearbyStations();
    nearbyStationListById = MetaDataHelper.createMediaMetaData(new ArrayList<>(stations));
    return MetaDataHelper.createPlayableItemsList(nearbyStationListById, "__NEAR_BY_STATION__");
  }

  /**
   * Like getStations, but refreshes favouriteStationListById and tags the items
   * "__FAVOURITE_STATION__".
   */
  private List<MediaBrowserCompat.MediaItem> getFavouriteStations() {
    final List<StationItem> stations = radioApp.getFavouriteStations();
    favouriteStationListById = MetaDataHelper.createMediaMetaData(new ArrayList<>(stations));
    return MetaDataHelper.createPlayableItemsList(favouriteStationListById, "__FAVOURITE_STATION__");
  }


  /**
   * Builds a folder node for the root menu. FLAG_BROWSABLE makes Android Auto open it with
   * getChildren rather than play it.
   */
  private MediaBrowserCompat.MediaItem generateBrowsableMediaItem(final String mediaId, final String label, final Uri imageUri) {
    return new MediaBrowserCompat.MediaItem(
        new MediaDescriptionCompat.Builder()
            .setMediaId(mediaId)
            .setTitle(label)
            .setIconUri(imageUri)
            .build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The app object must be fetched before the config fields are set, because configureFramework
    // is called on it.
    radioApp = RadioAppMainApplication.getInstance();
    // Stations come from the bundled raw resource. No separate location is given.
    radioApp.setStationsLocation(null, R.raw.stations);
    configResId = R.raw.android_config_2_5;
    configUrl = "https://apps.example/startup/android_config_2_5.xml";
    // Passes both the remote config URL and the bundled config resource id to the framework.
    radioApp.configureFramework(configUrl, configResId);
    Log.d("onCreate");
  }

  /**
   * Starts the station feed, then replaces the now-playing feed with a new instance. Observers
   * must be attached after this call, because they are not carried over to the new instance.
   */
  public void initFeed(boolean firstPlay, boolean backgroundUpdate) {
    initStationFeed(firstPlay, backgroundUpdate);
    final String onAirUrl = radioApp.config.getValue("urls", "onAirUrl");
    radioApp.nowPlayingStationFeed = new NowPlayingStationFeed();
    // Stops the new feed before it is configured, so it starts only once, at startFeed below.
    radioApp.nowPlayingStationFeed.stopFeed();
    radioApp.nowPlayingStationFeed.setBackgroundUpdate(true);
    // A foreground start gets interval -1, and a background update gets a 30-unit refresh
    // interval.
    if (!backgroundUpdate) {
      radioApp.nowPlayingStationFeed.setUpdateInterval(-1);
    } else {
      radioApp.nowPlayingStationFeed.setUpdateInterval(30);
    }
    // A single load error is tolerated.
    radioApp.nowPlayingStationFeed.setMaxLoadErrors(1);
    radioApp.nowPlayingStationFeed.setCache(radioApp, true);
    radioApp.nowPlayingStationFeed.setUrl(onAirUrl);
    radioApp.nowPlayingStationFeed.startFeed();

  }

  /**
   * Builds the station feed URL from config, adding the location, first-launch and show flags. It
   * does nothing when no stationsUrl is configured, and leaves radioApp.stationFeed as it was.
   */
  public void initStationFeed(boolean firstPlay, boolean backgroundUpdate) {
    radioApp = RadioAppMainApplication.getInstance();
    String stationsUrl = null;
    // Both the key's presence and a non-null value are checked before the URL is used.
    if (radioApp.config.hasValue("urls", "stationsUrl")) {
      if (radioApp.config.getValue("urls", "stationsUrl") != null) {
        stationsUrl = radioApp.config.getValue("urls", "stationsUrl");
      }
    }

    // Each parameter is appended with a leading '&'. Example: with a current location at -33.8,
    // 151.2 on the first play, the URL gains "&lat=-33.8&lon=151.2&firstlaunch=true&show=all".
    if (stationsUrl != null) {
      if (radioApp.currentLocation != null) {
        stationsUrl += "&lat=" + radioApp.currentLocation.getLatitude() + "&lon=" + radioApp.currentLocation.getLongitude();
      } else if (radioApp.prefs.contains("location_postcode") && radioApp.prefs.getString("location_postcode", null) != null && !radioApp.prefs.getString("location_postcode", "").isEmpty()) {
        stationsUrl += "&postcode=" + radioApp.prefs.getString("location_postcode", "");
      } else {
        stationsUrl += "&lat=&lon=";
      }
      if (firstPlay) {
        stationsUrl += "&firstlaunch=true";
      }
      radioApp.stationFeed = new StationFeed();
      radioApp.stationFeed.stopFeed();
      // The 60-second refresh applies only to background updates. The timeouts below are converted
      // from seconds to milliseconds.
      if (backgroundUpdate) {
        radioApp.stationFeed.setUpdateInterval((int) TimeUnit.SECONDS.toMillis(60));
      }
      radioApp.stationFeed.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(120));
      radioApp.stationFeed.setLoadTimeout((int) TimeUnit.SECONDS.toMillis(60));
      radioApp.stationFeed.setMaxLoadErrors(10);
      radioApp.stationFeed.setBackgroundUpdate(true);
      radioApp.stationFeed.setCache(radioApp, true);
      stationsUrl += "&show=all";
      radioApp.stationFeed.setUrl(stationsUrl);
      // HTTP authorization is set only for https station URLs.
      if (stationsUrl.startsWith("https")) {
        radioApp.stationFeed.setHTTPAuthorization(Utils.username, Utils.password);
      }
      radioApp.stationFeed.startFeed();
    }
  }

  /**
   * Marks the app as initialising and starts both feeds. Observers are attached after initFeed
   * because initFeed creates new feed objects.
   */
  private void startFeeds() {
    radioApp.appInitialising = true;
    // True only when the "first_run" preference is absent: getBoolean then returns its default of
    // true. Once the key exists, firstPlay is false whatever its value.
    boolean firstPlay = !radioApp.prefs.contains("first_run") && radioApp.prefs.getBoolean("first_run", true);
    initFeed(firstPlay, false);
    radioApp.stationFeed.addObserver(this);
    radioApp.nowPlayingStationFeed.addObserver(this);
  }

  @Override
  public void onAppInitialised() {
    setInitialStationIdx();
    updateMetadata(getCurrentMetadata());
    radioApp.appInitialising = false;
    startFeeds();
  }

  @Override
  protected void search(String query, Bundle extras) {
    if (TextUtils.isEmpty(query)) {
      return;
    }

    final List<StationItem> stations = radioApp.getStations();

    final ArrayList<Pair<Integer, StationItem>> scores = new ArrayList<>();
    int score;
    // The query is split on runs of whitespace for the per-word scoring below.
    String[] queryWords = query.split("\\s+");
    for (StationItem s : stations) {
      String stationCleaned = null;
      if (s.name != null) {
        // Characters other than letters, digits and spaces are stripped from the station name, but
        // not from the query.
        stationCleaned = s.name.replaceAll("[^A-Za-z0-9 ]", "").trim();
      }
      score = 0;
      // same word matches
      if (stationCleaned != null && stationCleaned.equalsIgnoreCase(query)) { // entire search term matches station name
        score = 200;
      } else if (stationCleaned != null && stationCleaned.toLowerCase().contains(query.toLowerCase())) { // search term contained in the station name
        score = 100;
      }
      // partial matches
      for (String queryWord : queryWords) {
        if (stationCleaned != null && stationCleaned.equalsIgnoreCase(queryWord)) {
          score += 10;
        } else if (stationCleaned != null && stationCleaned.toLowerCase().contains(queryWord.toLowerCase())) {
          score += 5;
        }
      }

      // Stations with a score of 0 are left out of the results.
      if (score > 0) {
        scores.add(new Pair<>(score, s));
      }

    }

    if (scores.size() > 0) {
      // live
      this.searchResultsLive = new ArrayList<>();
      if (scores.size() > 0) {
        // Sorts by score, highest first. Collections.sort is stable, so equal scores keep their
        // order in the station list.
        Collections.sort(scores, new Comparator<Pair<Integer, StationItem>>() {
          @Override
          public int compare(Pair<Integer, StationItem> o1, Pair<Integer, StationItem> o2) {
            return o2.first - o1.first;
          }
        });
        for (Pair<Integer, StationItem> i : scores) {
          this.searchResultsLive.add(i.second);
        }
      }

      // live items
      mSearchById = MetaDataHelper.createMediaMetaData(searchResultsLive);
      if (mSearchById != null && !mSearchById.isEmpty()) {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>(QueueHelper.convertToQueue(mSearchById.values()));
        nowPlayingQueue.setPlayingQueue(queue);
        // The "__SEARCH__" queue id makes playRequestFromQueue look the station up in
        // searchResultsLive.
        nowPlayingQueue.setMediaId("__SEARCH__");
        MediaSessionHandler.getInstance(MainApplication.getInstance()).setQueue(nowPlayingQueue.getPlayingQueue());
        mCurrentIndexOnQueue = 0;
        mCurrentList = mSearchById;
        // play first item in search queue
        String musicIds = queue.get(0).getDescription().getMediaId();
        if (musicIds != null) {
          String[] mediaIdAndType = musicIds.split("\\|");
          if (mediaIdAndType.length == 2) {
            playRequestFromQueue(mediaIdAndType[0], nowPlayingQueue, mediaIdAndType[1]);
          }
        }
      }

    } else {
      super.search(query, extras);
    }
  }

  /**
   * The lookups below each go to a different list in the app object. playRequestFromQueue chooses
   * among them by the queue's media id.
   */
  private StationItem getNearByStation(String stationId) {
    return radioApp.getNearByStationById(stationId);
  }

  private StationItem getStation(String stationId) {
    return radioApp.getStationById(stationId);
  }

  private StationItem getFavouriteStation(String stationId) {
    return radioApp.getFavouriteStationById(stationId);
  }

  /**
   * Logs the station choice to both the framework analytics and Firebase Analytics. Nothing is
   * sent when analytics is absent or the station is null.
   */
  private void sendAnalyticsStationView(final StationItem station) {
    if (radioApp.analytics != null) {
      if (station != null) {
        radioApp.analytics.sendAnalyticsEvent("Navigation", "Android_Auto", station.id, 0);
        // use firebase analytics
        Bundle al = new Bundle();
        al.putString("station", station.id);
        radioApp.firebaseAnalytics.logEvent("android_auto_navigation", al);
      }
    }
  }

  /**
   * Linear search by id through the last search results. It returns null if no search has run yet
   * or the id is not found.
   */
  private StationItem getSearchStation(String stationId) {
    if (stationId != null && searchResultsLive != null) {
      for (StationItem s : searchResultsLive) {
        if (s.id != null && s.id.equals(stationId)) {
          return s;
        }
      }
    }
    return null;
  }

  @Override
  protected void handlePlayLiveRequest(StationItem station) {
    if (station == null) {
      return;
    }
    radioApp.stopStreaming();
    // Failures while releasing resources or rebinding the listener are swallowed, so the new
    // stream still starts.
    try {
      relaxResources();
      radioApp.streamingServiceBinder.setListener(AndroidAutoService.this);
    } catch (Exception e) {
    }
    radioApp.currentStation = station;
    radioApp.initStream();
    mState = PlaybackStateCompat.STATE_BUFFERING;
    updatePlaybackState(null);
    updateMetadata(getCurrentMetadata());
  }

  @Override
  public void update(Observable observable, Object o) {
    if (radioApp == null) {
      return;
    }
    if (observable != null) {
      if (observable == radioApp.stationFeed) {
        if (radioApp.stationFeed.getStationItems() != null && !radioApp.stationFeed.getStationItems().isEmpty()) {
          radioApp.stationFeedItems = radioApp.stationFeed.getStationItems();
          radioApp.stationFavItems = radioApp.getFavourites();
          stationsLoaded = true;
          handlePostStartupInit();
        } else {
          // An empty station list restarts the station feed as a foreground load. The observer is
          // attached again because initStationFeed creates a new feed object.
          radioApp.stationFeed.stopFeed();
          boolean firstPlay = !radioApp.prefs.contains("first_run") && radioApp.prefs.getBoolean("first_run", true);
          initStationFeed(firstPlay, false);
          radioApp.stationFeed.addObserver(this);
        }
      }
      if (observable == radioApp.nowPlayingStationFeed) {
        radioApp.nowPlayingStationItems = radioApp.nowPlayingStationFeed.getList();
        Log.e("observable == radioApp.nowPlayingStationFeed");
        // After startup, now-playing updates only refresh metadata. Before startup, they count
        // towards handlePostStartupInit.
        if (radioApp.appInitialised) {
          updateMetadata(getCurrentMetadata());
        } else {
          onAirLoaded = true;
          handlePostStartupInit();
        }
      }
    }
  }

  /**
   * Finds the index of the saved default station among the station feed's values. If the key is
   * missing, the index keeps its previous value.
   */
  private void setInitialStationIdx() {
    if (radioApp.settings.contains("DefaultStationId")) {
      if (radioApp.stationFeedItems.get(radioApp.settings.getString("DefaultStationId")) != null) {
        // indexOf depends on the iteration order of stationFeedItems.values(), so the index is
        // only as stable as that map's ordering.
        initialStationIdx = new ArrayList<>(radioApp.stationFeedItems.values()).indexOf(radioApp.stationFeedItems.get(radioApp.settings.getString("DefaultStationId")));
      }
      if (initialStationIdx == -1) {
        initialStationIdx = 0;
      }
    }
  }

  /**
   * Completes startup only once both stationsLoaded and onAirLoaded are true. Both flags stay true
   * once set, so every later call repeats this block.
   */
  private void handlePostStartupInit() {
    if (stationsLoaded && onAirLoaded) {
      radioApp.appInitialised = true;
      // Location tracking starts only when coarse location permission has been granted.
      if (ContextCompat.checkSelfPermission(AndroidAutoService.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        radioApp.startLocation();
      }
      radioApp.initFavourites();
      radioApp.setStationItems();
      radioApp.generateNearByStations();

      // Observable.addObserver ignores an observer that is already registered, so this call does
      // not add this service twice.
      if (radioApp.nowPlayingStationFeed != null) {
        radioApp.nowPlayingStationFeed.addObserver(this);
      }

      setInitialStationIdx();
      try {
        // Saves the current station as previousStation before it is replaced below. Any exception
        // here is ignored.
        if (!radioApp.infoManager.isFirstPlay()
            && ((radioApp.previousStation != null && radioApp.currentStation != null && radioApp.previousStation.id.equals(radioApp.currentStation.id))
            || radioApp.currentStation != null)) {
          radioApp.previousStation = radioApp.currentStation;
        }
      } catch (Exception ex) {
      }
      // The station at initialStationIdx becomes current and its stream is prepared.
      // getStationAtIdx may return null, and then no stream is prepared.
      radioApp.currentStation = radioApp.getStationAtIdx(initialStationIdx);
      if (radioApp.currentStation != null) {
        // set the current station
        radioApp.initStream(false);
      }
      appInitialised();
    }
  }

  @Override
  public boolean isAppInitialised() {
    // False until radioApp exists and startup has finished.
    return radioApp != null && radioApp.appInitialised;
  }

  @Override
  protected void initialiseApp() {
    Log.d("initialiseApp()");
    radioApp.appInitialising = true;
    radioApp.initApp(this);
  }

  @Override
  protected androidx.core.util.Pair<Boolean, List<MediaBrowserCompat.MediaItem>> getChildren(String mediaId) {
    List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
    if ("__ROOT__".equals(mediaId)) {
      Log.d("OnLoadChildren.ROOT");
      // stations
      mediaItems.add(generateBrowsableMediaItem("__STATIONS__", "Stations", Uri.parse(
          ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getApplicationContext().getPackageName() +
              "/drawable/radioapp_car_navstations")));
      // favourite stations
      if (radioApp.hasFavourites()) {
        mediaItems.add(generateBrowsableMediaItem("__FAVOURITE_STATIONS__", "Favourites", Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getApplicationContext().getPackageName() +
                "/drawable/radioapp_car_navfavourites")));
      }
      // near by stations
      if (radioApp.getNumNearbyStations() > 0) {
        mediaItems.add(generateBrowsableMediaItem("__NEAR_BY__", "Nearby", Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getApplicationContext().getPackageName() +
                "/drawable/radioapp_car_navnearme")));
      }
    } else if ("__STATIONS__".equals(mediaId)) {
      List<MediaBrowserCompat.MediaItem> stations = getStations();
      mediaItems.addAll(stations);
    } else if ("__FAVOURITE_STATIONS__".equals(mediaId)) {
      List<MediaBrowserCompat.MediaItem> favouriteStations = getFavouriteStations();
      mediaItems.addAll(favouriteStations);
    } else if ("__NEAR_BY__".equals(mediaId)) {
      List<MediaBrowserCompat.MediaItem> nearByStation = getNearByStationsStations();
      mediaItems.addAll(nearByStation);
    }
    return new androidx.core.util.Pair<>(false, mediaItems);
  }

  @Override
  public void preLoadQueue(ArrayList<MediaSessionCompat.QueueItem> queue, String groupId) {
    Log.d("Android Auto : RestoreLastPlayed");
    if (radioApp.currentStation != null) {
      MediaMetadataCompat mediaMeta = MetaDataHelper.createMediaMetaData(radioApp.currentStation);
      currentStationMediaItem = new HashMap<>();
      currentStationMediaItem.put(radioApp.currentStation.id + "|" + MetaDataHelper.MUSIC_TYPE_LIVE, mediaMeta);
      ArrayList<MediaMetadataCompat> temp = new ArrayList<>();
      temp.add(mediaMeta);
      List<MediaSessionCompat.QueueItem> queue1 = new ArrayList<>(QueueHelper.convertToQueue(temp));
      nowPlayingQueue.setPlayingQueue(queue1);
      nowPlayingQueue.setMediaId("__STATION__");
      MediaSessionHandler.getInstance(MainApplication.getInstance()).setQueue(nowPlayingQueue.getPlayingQueue());
      mCurrentList = currentStationMediaItem;
    }
  }

  @Override
  protected String getNowPlayingImage() {
    return null;
  }

  @Override
  protected androidx.core.util.Pair<String, String> getNowPlayingText() {
    String artist = null;
    String title = null;
    String description = null;
    if (radioApp == null) {
      return null;
    }
    // Nothing is looked up unless the current station is in radioApp.stationItems. Otherwise the
    // description stays null.
    if (radioApp.stationItems != null && radioApp.stationItems.containsKey(radioApp.currentStation.id)) {
      if (!radioApp.nowPlayingStationItems.isEmpty() && radioApp.nowPlayingStationItems.containsKey(radioApp.currentStation.id) &&
          radioApp.nowPlayingStationItems.get(radioApp.currentStation.id) != null) {
        boolean npLoaded = false;
        try {
          if (Objects.requireNonNull(radioApp.nowPlayingStationItems.get(radioApp.currentStation.id)).nowPlaying != null
              && !Objects.requireNonNull(radioApp.nowPlayingStationItems.get(radioApp.currentStation.id)).nowPlaying.isEmpty()) {
            Calendar cal = Calendar.getInstance();
            for (NowPlayingItem item : Objects.requireNonNull(radioApp.nowPlayingStationItems.get(radioApp.currentStation.id)).nowPlaying) {
              // A track counts only if its status is "playing" and its end time is still in the
              // future. Example: an end time one minute ahead gives "Artist - Title".
              if ("playing".equals(item.status) && item.getEndTimeInDate() != null && cal.getTime().before(item.getEndTimeInDate())) {
                npLoaded = true;
                if (item.artist != null && item.title != null) {
                  artist = item.artist;
                  title = item.title;
                  description = artist + " - " + title;
                } else {
                  description = radioApp.currentStation.scheduleDefaultText;
                }
                break;
              }
            }
          }
          // The on-air schedule is consulted only when no current track was found.
          if (!npLoaded && Objects.requireNonNull(radioApp.nowPlayingStationItems.get(radioApp.currentStation.id)).onAir != null && !Objects.requireNonNull(radioApp.nowPlayingStationItems.get(radioApp.currentStation.id)).onAir.isEmpty()) {
            for (NowPlayingItem item : Objects.requireNonNull(radioApp.nowPlayingStationItems.get(radioApp.currentStation.id)).onAir) {
              if ("current".equals(item.status)) {
                if (item.title != null && item.description != null) {
                  title = item.title;
                  description = title + " - " + item.description;
                } else {
                  description = radioApp.currentStation.scheduleDefaultText;
                }
                break;

              }
            }
          }
        } catch (Exception ignored) {
        }
      } else if (radioApp.currentStation.scheduleDefaultText != null) {
        description = radioApp.currentStation.scheduleDefaultText;
      }
    }
    return new androidx.core.util.Pair<>(null, description);
  }

  @Override
  protected String getODNowPlayingImage() {
    return null;
  }

  @Override
  protected androidx.core.util.Pair<String, String> getODNowPlaying() {
    return null;
  }

  @Override
  public void addCustomActions(PlaybackStateCompat.Builder builder) {

  }

  @Override
  protected void playRequestFromQueue(String stationId, com.renvolia.framework.androidauto.QueueHelper.QueueWrapper mNowPlayingQueue, final String musicType) {
    if (stationId != null && mNowPlayingQueue != null) {
      if ("__STATION__".equals(mNowPlayingQueue.getMediaId())) {
        StationItem station = getStation(stationId);
        handlePlayLiveRequest(station);
        sendAnalyticsStationView(station);
      }
      if ("__FAVOURITE_STATION__".equals(mNowPlayingQueue.getMediaId())) {
        StationItem station = getFavouriteStation(stationId);
        handlePlayLiveRequest(station);
        sendAnalyticsStationView(station);
      }
      if ("__NEAR_BY_STATION__".equals(mNowPlayingQueue.getMediaId())) {
        StationItem station = getNearByStation(stationId);
        handlePlayLiveRequest(station);
        sendAnalyticsStationView(station);
      }
      // Search uses contains rather than equals for the queue id.
      if (mNowPlayingQueue.getMediaId().contains("__SEARCH__")) {
        StationItem station = getSearchStation(stationId);
        handlePlayLiveRequest(station);
        sendAnalyticsStationView(station);
      }
    }

  }

  @Override
  protected void playFromMediaId(String mediaId, Bundle extras) {
    Log.d("playFromMediaId mediaId: " + mediaId + "  extras= " + extras);
    // A paused state is reset to stopped before a new item is chosen.
    if (mState == PlaybackStateCompat.STATE_PAUSED) {
      mState = PlaybackStateCompat.STATE_STOPPED;
    }
    final String[] mediaIdTokens = MediaIDHelper.extractBrowseCategoryFromMediaID(mediaId);
    // The media id must split into at least a category and an item. Otherwise nothing happens.
    if (mediaIdTokens.length >= 2) {
      final String category = mediaIdTokens[0];
      // Each category uses the map from the last browse of that list. If the category matches
      // none, the queue from before is kept.
      if ("__STATION__".equals(category)) {
        mCurrentList = stationListById;
        List<MediaSessionCompat.QueueItem> queue = QueueHelper.convertToQueue(new ArrayList<>(stationListById.values()));
        nowPlayingQueue.setPlayingQueue(queue);
        nowPlayingQueue.setMediaId("__STATION__");
      }
      if ("__FAVOURITE_STATION__".equals(category)) {
        mCurrentList = favouriteStationListById;
        List<MediaSessionCompat.QueueItem> queue = QueueHelper.convertToQueue(new ArrayList<>(favouriteStationListById.values()));
        nowPlayingQueue.setPlayingQueue(queue);
        nowPlayingQueue.setMediaId("__FAVOURITE_STATION__");
      }
      if ("__NEAR_BY_STATION__".equals(category)) {
        mCurrentList = nearbyStationListById;
        List<MediaSessionCompat.QueueItem> queue = QueueHelper.convertToQueue(new ArrayList<>(nearbyStationListById.values()));
        nowPlayingQueue.setPlayingQueue(queue);
        nowPlayingQueue.setMediaId("__NEAR_BY_STATION__");
      }
      if (nowPlayingQueue.getPlayingQueue() != null && !nowPlayingQueue.getPlayingQueue().isEmpty()) {

        MediaSessionHandler.getInstance(MainApplication.getInstance()).setQueue(nowPlayingQueue.getPlayingQueue());

        String stationId = MediaIDHelper.extractMusicIDFromMediaID(mediaId);
        String musicType = MediaIDHelper.extractMusicTypeFromMediaID(mediaId);
        // The queue position is found by matching "stationId|musicType" against the queue's media
        // ids.
        mCurrentIndexOnQueue = QueueHelper.getMusicIndexOnQueue(nowPlayingQueue.getPlayingQueue(), stationId + "|" + musicType);
        playRequestFromQueue(stationId, nowPlayingQueue, musicType);
      }
    }
  }

  @Override
  public Context getContext() {
    return this;
  }
}
