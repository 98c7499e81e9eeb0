package au.com.quavovan.controller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.fragment.AlarmFragment;
import au.com.quavovan.controller.fragment.AlarmRepeatFragment;
import au.com.quavovan.controller.fragment.DataUsageFragment;
import au.com.quavovan.controller.fragment.FavouritesFragment;
import au.com.quavovan.controller.fragment.MoreBrowserFragment;
import au.com.quavovan.controller.fragment.MoreFragment;
import au.com.quavovan.controller.fragment.OptionsDialogFragment;
import au.com.quavovan.controller.fragment.RadioAppFragment;
import au.com.quavovan.controller.fragment.RecentlyPlayedFragment;
import au.com.quavovan.controller.fragment.SearchFragment;
import au.com.quavovan.controller.fragment.SleepFragment;
import au.com.quavovan.controller.fragment.StationsFragment;
import au.com.quavovan.fbauth.database.FirebaseDatabaseManager;
import au.com.quavovan.fbauth.model.User;
import au.com.quavovan.model.data.NowPlayingItem;
import au.com.quavovan.model.data.StationItem;
import au.com.quavovan.util.DeepLinkManager;
import au.com.quavovan.util.KeyboardUtils;
import au.com.quavovan.util.Utils;
import au.com.quavovan.view.ThemeableMediaRouteButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.renvolia.framework.chromecast.AimChromecast;
import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.player.StreamingServiceListener;
import com.renvolia.framework.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.Observable;
import java.util.concurrent.TimeUnit;

/**
 * Acts as four kinds of listener. As streaming-service listener it handles setState and ignores
 * setError, setTimeToFillBuffer and setMetadata. As options-dialog listener all three callbacks
 * are empty. It is the Firebase value listener for the user record read in onResume, and the
 * audio-event listener registered on AimChromecast in onCreate.
 */
public class HomeActivity extends RadioAppActivity implements StreamingServiceListener, OptionsDialogFragment.OptionsDialogListener, ValueEventListener, AudioEventListener {

    /**
     * Header and tab-bar buttons are looked up once in onCreate and set to null in onDestroy, so a
     * callback that runs after destruction finds them null.
     */
    private ImageButton btnList, btnGrid, btnSearch, btnClear, btnBack, btnStations, btnFavourites, btnMore, btnSearchStations, btnReorderIcon;
    View imgBackground;
    /**
     * Each tab handler sets exactly one of these to true. The click and touch listeners test them,
     * so tapping the tab that is already open does nothing. Opening Recently Played keeps the flag
     * of the tab it came from.
     */
    public boolean stationsTabOpened = false, searchTabOpened = false, favouritesTabOpened = false, moreTabOpened = false;
    /**
     * The fragment most recently placed in R.id.lytMain by changeFragment or applyStationsFilter.
     * Nearly all routing in this class tests its type with instanceof. It is null until onCreate
     * opens the first tab.
     */
    public Fragment currentFragment = null;
    /**
     * Per-tab memory of Recently Played. While a flag is true, tapping that tab again goes to
     * onRecentlyPlayedWithId. That method reselects the station whose id is stored in the matching
     * stationIdRecentlyFrom* field before it shows the page.
     */
    public boolean showRecentlyFromStations = false;
    public String stationIdRecentlyFromStations = null;
    public boolean showRecentlyFromSearch = false;
    public String stationIdRecentlyFromSearch = null;
    public boolean showRecentlyFromFavourites = false;
    public String stationIdRecentlyFromFavourites = null;
    /**
     * The tab the current Recently Played page was opened from. onRecentlyPlayed and the tab
     * listeners set these; displayView(4), onRecentlyPlayedWithId and onFragmentBackPressed read
     * them. The search-field TextWatcher also sets search to true on every text change.
     */
    public boolean favourites, stations, search;
    /**
     * Set from the "showSearch" intent extra. When it is true, onCreate opens the Search tab
     * instead of Favourites.
     */
    boolean showSearch = false;
    /**
     * onFragmentBackPressed sets this before returning to Stations, so displayView(0) slides the
     * page in from the left. Nothing in this class sets it back to false, so later openings of
     * Stations keep that animation.
     */
    boolean comingBack = false;
    private FrameLayout lytBkToNowplaying;
    private RelativeLayout onError, lytReOrdering;
    private RelativeLayout header;
    private TextView txtTitlePage;
    private Button btnDone, btnRetry, btnReorder;
    private ImageView logo;
    private ImageView smallLogo;
    private View main;
    private View headerSpace;
    /**
     * Stays false until update() has run once. The connectivity receiver calls initFeed on
     * reconnection only after that, so a broadcast that arrives before any feed update does not
     * restart the feeds.
     */
    private boolean loadFeeds = false;
    private EditText edtInputSearch;
    private Toolbar headerMain, headerChild;
    /**
     * Pending transaction shared by ensureTransaction, attachFragment and changeFragment.
     * commitTransactions commits it and sets the field back to null, so the next change begins a
     * fresh transaction.
     */
    private FragmentTransaction mFragmentTransaction;
    /**
     * Records whether connectivityBroadcastReceiver is registered. onPause unregisters only when
     * this is set, and onResume registers only when it is clear.
     */
    private boolean receiverRegistered = false;

    /**
     * An overload that reads extras from the given intent rather than returning it. showSearch
     * keeps its previous value when the extra is absent.
     */
    private void getIntent(Intent intent) {
        Bundle bundleExtras = intent.getExtras();
        if (bundleExtras != null && bundleExtras.containsKey("showSearch")) {
            showSearch = bundleExtras.getBoolean("showSearch");
        }
    }

    /**
     * onCreate also calls this directly with the launch intent. It only updates showSearch, so a
     * new intent delivered to a running instance does not switch tabs by itself.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("onNewIntent()");
        super.onNewIntent(intent);
        getIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Falls back to the application singleton when the field is still null, because every
        // later step dereferences radioApp.
        if (radioApp == null)
            radioApp = RadioAppMainApplication.getInstance();

        radioApp.setCheckLocationListener(null);
        thisActivity = this;

        // A fresh instance starts with no feeds loaded and wasPlaying false, so the connectivity
        // receiver neither reloads feeds nor restarts a stream until those are set again.
        loadFeeds = false;
        radioApp.wasPlaying = false;

        // Window features must be requested before setContentView below, and requestFeature throws
        // once content exists. Any exception is ignored so the screen still opens.
        try {
            showActionBar(true);
            this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } catch (Exception ex) {
            //do nothing
        }

        Log.d("onCreate ()");
        // super.onCreate runs after the window-feature request and before any view lookups.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_home);

        imgBackground = findViewById(R.id.imgBackground);

        btnStations = findViewById(R.id.btnStations);
        btnSearchStations = findViewById(R.id.btnSearchStations);
        btnFavourites = findViewById(R.id.btnFavourites);
        btnMore = findViewById(R.id.btnMore);
        onError = findViewById(R.id.onError);
        btnRetry = findViewById(R.id.btnRetry);
        header = findViewById(R.id.header);
        txtTitlePage = findViewById(R.id.txtTitlePage);

        logo = findViewById(R.id.icon);
        smallLogo = findViewById(R.id.smallIcon);
        lytBkToNowplaying = findViewById(R.id.lytBkToNowplaying);
        btnReorder = findViewById(R.id.btnReorder);
        btnReorderIcon = findViewById(R.id.btnReorderIcon);
        btnDone = findViewById(R.id.btnDone);
        btnBack = findViewById(R.id.btnBack);
        edtInputSearch = findViewById(R.id.edtInputSearch);
        btnSearch = findViewById(R.id.btnSearch);
        btnClear = findViewById(R.id.btnClear);
        lytReOrdering = findViewById(R.id.lytReOrdering);
        btnList = findViewById(R.id.btnList);
        btnGrid = findViewById(R.id.btnGrid);
        headerMain = findViewById(R.id.headerMain);
        headerChild = findViewById(R.id.headerChild);
        main = findViewById(R.id.main);
        headerSpace = findViewById(R.id.headerSpace);

        // Registers this activity with AimChromecast both for audio events, which are forwarded to
        // setState, and as an observer. onDestroy removes the observer registration.
        AimChromecast.getInstance().addAudioEventListener(this);
        AimChromecast.getInstance().addObserver(this);

        // Registers the connectivity receiver and stamps radioApp.startTimeApp, the time from
        // which checkPeriod measures the 30-minute splash timeout.
        initReceiver();

        // Favourites and station items are prepared before the first tab is opened below.
        radioApp.initFavourites();

        radioApp.setStationItems();

        // The initial tag names the Stations page even though the first tab opened is Search or
        // Favourites. changeFragment overwrites it on the first switch.
        mCurrentFragmentTag = StationsFragment.class.toString();

        initControls();

        // Passes the launch intent through the same path as later intents, so showSearch is set
        // before the first tab is chosen.
        onNewIntent(getIntent());

        // setTabBar numbers differ from displayView numbers: here 2 highlights the Search icon.
        // Favourites is highlighted by setTabBar(1), which initControls has already called.
        if (showSearch) {
            setTabBar(2);
            onSearchClickButton(null);
        } else onFavouritesClickButton(null);

        updateBackToLive();

        // Because initial_run is true, the first onResume skips the 30-minute splash check.
        // onResume then clears it, so later resumes do apply the check.
        radioApp.prefs.edit().putBoolean("first_run", false).apply();
        radioApp.prefs.edit().putBoolean("initial_run", true).apply();

        setHomeBackground();

        child = this;
    }


    /**
     * If the framework is not initialised (onDestroy clears the flag), the app's launcher activity
     * is started and this one finishes instead of building the menu. true is still returned.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        radioApp = RadioAppMainApplication.getInstance();
        if (!radioApp.frameworkInitialised) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(radioApp.getPackageName());
            startActivity(intent);
            finish();
            return true;
        }

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.radioapp_home_menu, menu);
        if (radioApp.isChromecastEnabled()) {

            if (menu.findItem(R.id.media_route_menu_item) != null) {
                try {

                    // Tints the cast button with R.color.white. The remote-indicator drawable is
                    // read from the MediaRouter-themed MediaRouteButton attributes and the
                    // TypedArray is recycled at once. The drawable is then tinted, given the
                    // action view's current drawable state and set on the
                    // ThemeableMediaRouteButton.
                    int color = ContextCompat.getColor(this, R.color.white);

                    View v = menu.findItem(R.id.media_route_menu_item).getActionView();

                    final Context themedContext = new ContextThemeWrapper(this, R.style.Theme_MediaRouter);
                    TypedArray a = themedContext.obtainStyledAttributes(null, androidx.mediarouter.R.styleable.MediaRouteButton, R.attr.mediaRouteButtonStyle, 0);
                    Drawable mMediaRouteButtonDrawable = a.getDrawable(2);
                    a.recycle();
                    if (mMediaRouteButtonDrawable != null) {
                        DrawableCompat.setTint(mMediaRouteButtonDrawable, color);
                        mMediaRouteButtonDrawable.setState(v.getDrawableState());
                        ((ThemeableMediaRouteButton) menu.findItem(R.id.media_route_menu_item).getActionView()).setRemoteIndicatorDrawable(mMediaRouteButtonDrawable);
                    }

                    // These are static fields, so they apply to every ThemeableMediaRouteButton.
                    // The 15 dp minimum is converted to pixels for both width and height, for
                    // example 30 px at density 2.0.
                    float minSizeDP = 15f;
                    ThemeableMediaRouteButton.mMinWidth = ThemeableMediaRouteButton.mMinHeight = (int) (TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, minSizeDP, getResources().getDisplayMetrics()));
                    ThemeableMediaRouteButton.mColor = -1;

                    AimChromecast.getInstance().addMediaRouterButton(menu, R.id.media_route_menu_item);
                } catch (Exception e) {
                    Log.d("onCreateOptionsMenu()");
                }
            }

        }
        return true;
    }

    /**
     * Chooses the home background from the now-playing data for pageSelectedStation. It takes the
     * first "playing" item whose end time is still ahead, or else the first "current" on-air item.
     * It then loads that image as a tiny bitmap and stretches it over the screen.
     */
    public void setHomeBackground() {
        String bkgImage = null;


        //Now playing background
        boolean found = false;
        // The outer test already requires a non-empty map with an entry for the selected station.
        // The inner checks repeat it and also require a non-null station id.
        if (!radioApp.nowPlayingStationItems.isEmpty() && radioApp.pageSelectedStation != null && radioApp.nowPlayingStationItems.get(radioApp.pageSelectedStation.id) != null) {
            ArrayList<NowPlayingItem> list = null;
            if (radioApp.nowPlayingStationItems != null) {
                if (!radioApp.nowPlayingStationItems.isEmpty() && radioApp.pageSelectedStation != null && radioApp.pageSelectedStation.id != null) {
                    if (radioApp.nowPlayingStationItems.get(radioApp.pageSelectedStation.id) != null)
                        list = Objects.requireNonNull(radioApp.nowPlayingStationItems.get(radioApp.pageSelectedStation.id)).nowPlaying;
                }

            }

            if (list != null) {
                // Compares the current time with each item's end time and stops at the first
                // match. For example, an item that ends at 10:30 matches at 10:15 but is skipped
                // at 10:31.
                Calendar c = Calendar.getInstance();
                for (NowPlayingItem nowPlayingItem : list) {
                    if ("playing".equals(nowPlayingItem.status) && nowPlayingItem.getEndTimeInDate() != null) {
                        if (c.getTime().before(nowPlayingItem.getEndTimeInDate())) {
                            found = true;
                            // found is set even when the matching item has no image URL. In that
                            // case the on-air fallback is skipped and bkgImage stays null.
                            if (nowPlayingItem.imageUrl != null && nowPlayingItem.imageUrl.length() > 0)
                                bkgImage = nowPlayingItem.imageUrl;
                            break;
                        }
                    }
                }
            }
        }

        //On-Air background
        if (!found) {
            ArrayList<NowPlayingItem> onAirItems = null;

            // Fallback used when no now-playing item is current. The first on-air item with status
            // "current" supplies the image, and such an item ends the search even when it has no
            // URL.
            if (radioApp.nowPlayingStationItems != null && !radioApp.nowPlayingStationItems.isEmpty() && radioApp.pageSelectedStation != null && radioApp.nowPlayingStationItems.get(radioApp.pageSelectedStation.id) != null) {
                onAirItems = Objects.requireNonNull(radioApp.nowPlayingStationItems.get(radioApp.pageSelectedStation.id)).onAir;
            }

            if (onAirItems != null) {
                for (NowPlayingItem nowPlayingItem : onAirItems) {
                    if ("current".equals(nowPlayingItem.status)) {
                        if (nowPlayingItem.imageUrl != null && nowPlayingItem.imageUrl.length() > 0)
                            bkgImage = nowPlayingItem.imageUrl;
                        break;
                    }
                }
            }
        }

        // Posted to the UI thread so feed callbacks can call this method. override() takes the
        // place of the target's 1500x1500 size, so Glide decodes a bitmap of about 25 dp (25*3+0.5
        // gives 75 px at density 3). onResourceReady then stretches it to full screen.
        try {
            String finalBkgImage = bkgImage;
            runOnUiThread(() -> Glide.with(HomeActivity.this)
                    .asBitmap()
                    .apply(new RequestOptions()
                            .error(R.drawable.radioapp_default)
                            .override(dpToPixels(getContext(), 25), dpToPixels(getContext(), 25)))
                    .load(finalBkgImage)
                    .into(new SimpleTarget<Bitmap>(1500, 1500) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap b, @Nullable Transition<? super Bitmap> transition) {
                            // With filter set to false, createScaledBitmap stretches the small
                            // decode without bilinear filtering, so the background comes out
                            // blocky rather than smooth.
                            Bitmap bitmap = Bitmap.createScaledBitmap(b, Utils.getScreenWidth(), Utils.getScreenHeight(), false);
                            BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
                            imgBackground.setBackground(background);
                        }
                    }));

        } catch (Exception e) {
            Log.d("setHomeBackground()");
        }
    }

    /**
     * This method initalize the boadcast receiver
     */
    private void initReceiver() {
        // If registration fails, the failure is logged and receiverRegistered stays false, so
        // onResume tries again. The all_stations preference is reset to true; updateBackToLive and
        // onOpenRecentlyPlayed read it to choose between the full station list and favourites.
        try {
            radioApp.updateStreamingRemoteControl(R.drawable.radioapp_default);
            radioApp.startTimeApp = System.currentTimeMillis();
            registerReceiver(connectivityBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        } catch (Exception e1) {
            Log.d("initReceiver()");
        }
        radioApp.prefs.edit().putBoolean("all_stations", true).apply();
    }


    /**
     * onStop unregisters without checking receiverRegistered. When onPause has already
     * unregistered, unregisterReceiver throws IllegalArgumentException and the catch just logs it.
     */
    @Override
    public void onStop() {
        try {
            unregisterReceiver(connectivityBroadcastReceiver);
        } catch (Exception e) {
            Log.d("onStop()");
        }

        super.onStop();

        // Undoes, for child (set to this activity in onCreate), the memory-listener registration
        // that onResume makes.
        try {
            if (child != null)
                RadioAppMainApplication.unregisterMemoryListener(child);
        } catch (Exception ex) {
            Log.d("onStop()");
        }
    }

    @Override
    public void onPause() {
        try {
            // The flag is cleared so that onResume registers the receiver again. The feed
            // observers removed here are also re-added in onResume, so feed updates are not
            // handled while the screen is paused.
            if (receiverRegistered) {
                receiverRegistered = false;
                unregisterReceiver(connectivityBroadcastReceiver);
            }
            radioApp.stationFeed.deleteObserver(this);
            radioApp.nowPlayingStationFeed.deleteObserver(this);
        } catch (Exception e) {
            Log.d("onPause()");
        }
        super.onPause();
    }

    /**
     * Memory-pressure callback from the listener registered in onResume. The base class runs
     * first, then cleanMemory; failures are only logged.
     */
    @Override
    public void goodTimeToReleaseMemory() {
        super.goodTimeToReleaseMemory();
        try {
            cleanMemory();
        } catch (Exception e) {
            Log.d("goodTimeToReleaseMemory()");
        }
    }


    /**
     * Returns the fragment the manager holds under this tag. Failing that, it creates a new
     * instance of the class whose Class.toString() equals the tag, such as "class
     * au.com.quavovan.controller.fragment.SearchFragment". An unrecognised tag returns null.
     */
    private Fragment getFragment(String fragmentTag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);

        if (fragment == null) {

            if (fragmentTag.equals(StationsFragment.class.toString()))
                fragment = new StationsFragment();
            else if (fragmentTag.equals(SearchFragment.class.toString()))
                fragment = new SearchFragment();
            else if (fragmentTag.equals(FavouritesFragment.class.toString()))
                fragment = new FavouritesFragment();
            else if (fragmentTag.equals(MoreFragment.class.toString()))
                fragment = new MoreFragment();
            else if (fragmentTag.equals(RecentlyPlayedFragment.class.toString()))
                fragment = new RecentlyPlayedFragment();
            else if (fragmentTag.equals(DataUsageFragment.class.toString()))
                fragment = new DataUsageFragment();
            else if (fragmentTag.equals(MoreBrowserFragment.class.toString()))
                fragment = new MoreBrowserFragment();
            else if (fragmentTag.equals(AlarmFragment.class.toString()))
                fragment = new AlarmFragment();
            else if (fragmentTag.equals(AlarmRepeatFragment.class.toString()))
                fragment = new AlarmRepeatFragment();
            else if (fragmentTag.equals(SleepFragment.class.toString()))
                fragment = new SleepFragment();
        }

        return fragment;
    }

    /**
     * Maps a page number to a fragment and a toolbar: 0 Stations, 1 Search, 2 Favourites, 3 More,
     * 4 Recently Played, 5 Data Usage, 6 Privacy, 7 Terms, 8 Alarm, 9 Alarm Repeat, 10 Sleep, 11
     * More Ways To Listen, 12 FAQ. Any other value shows Stations without reloading station data.
     * Case 0 shows headerMain; every other case shows headerChild.
     */
    public void displayView(int position) {
        // checkAlarm is inherited and runs before every page change.
        checkAlarm();
        Fragment fragment = currentFragment;

        switch (position) {
            case 0:
                setUpToolbar(headerMain, headerChild);
                //stations
                radioApp.initFavourites();
                radioApp.setStationItems();
                fragment = getFragment(StationsFragment.class.toString());
                if (comingBack)
                    changeFragment(StationsFragment.class.toString(), fragment, false, new int[]{R.anim.slide_in_left, R.anim.slide_out_right});
                else changeFragment(StationsFragment.class.toString(), fragment, false, null);
                // Reorder and Done belong to the Favourites header, so they are hidden when
                // Stations shows, and the large logo is made visible.
                btnReorder.setVisibility(View.GONE);
                btnReorderIcon.setVisibility(View.GONE);
                btnDone.setVisibility(View.GONE);
                // init() is called only when the fragment already reports that it is initialised.
                if (((StationsFragment) fragment).isInitialised())
                    ((StationsFragment) fragment).init();
                logo.setVisibility(View.VISIBLE);
                break;

            case 1:
                setUpToolbar(headerChild, headerMain);
                //search stations
                fragment = getFragment(SearchFragment.class.toString());
                changeFragment(SearchFragment.class.toString(), fragment, false, null);
                if (((SearchFragment) fragment).isInitialised())
                    ((SearchFragment) fragment).init();
                break;

            case 2:
                setUpToolbar(headerChild, headerMain);
                //favourites
                fragment = getFragment(FavouritesFragment.class.toString());
                changeFragment(FavouritesFragment.class.toString(), fragment, false, null);
                if (((FavouritesFragment) fragment).isInitialised())
                    ((FavouritesFragment) fragment).init();
                break;

            case 3:
                setUpToolbar(headerChild, headerMain);
                //more
                fragment = getFragment(MoreFragment.class.toString());
                changeFragment(MoreFragment.class.toString(), fragment, false, null);
                break;

            case 4:
                setUpToolbar(headerChild, headerMain);
                //Recently Played
                fragment = getFragment(RecentlyPlayedFragment.class.toString());
                // Records which tab Recently Played came from. If none of stations, search or
                // favourites is set, the *TabOpened flags keep their previous values.
                if (stations) {
                    stationsTabOpened = true;
                    searchTabOpened = false;
                    favouritesTabOpened = false;
                    moreTabOpened = false;
                } else if (search) {
                    stationsTabOpened = false;
                    searchTabOpened = true;
                    favouritesTabOpened = false;
                    moreTabOpened = false;
                } else if (favourites) {
                    stationsTabOpened = false;
                    searchTabOpened = false;
                    favouritesTabOpened = true;
                    moreTabOpened = false;
                }
                changeFragment(RecentlyPlayedFragment.class.toString(), fragment, false, new int[]{R.anim.slide_in_right, R.anim.slide_out_left});
                break;

            case 5:
                setUpToolbar(headerChild, headerMain);
                //Data Usage
                fragment = getFragment(DataUsageFragment.class.toString());
                changeFragment(DataUsageFragment.class.toString(), fragment, false, new int[]{R.anim.slide_in_right, R.anim.slide_out_left});
                break;

            case 6:
                setUpToolbar(headerChild, headerMain);
                //Privacy Policy
                fragment = getFragment(MoreBrowserFragment.class.toString());
                // The four browser pages (6, 7, 11, 12) share one MoreBrowserFragment. A fragment
                // with no URL yet gets its URL as the "url" argument before the transaction. One
                // that already has a URL is given the new one through setUrl, and setControls is
                // called after the replace.
                String urlPrivacy = radioApp.config.getValue("urls", "privacyUrl");
                String url = ((MoreBrowserFragment) fragment).getUrl();

                if (url == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", urlPrivacy);
                    fragment.setArguments(bundle);
                }
                changeFragment(MoreBrowserFragment.class.toString(), fragment, false, new int[]{R.anim.slide_in_right, R.anim.slide_out_left});
                if (url != null) {
                    ((MoreBrowserFragment) fragment).setUrl(urlPrivacy);
                    ((MoreBrowserFragment) currentFragment).setControls();
                }
                break;

            case 7:
                setUpToolbar(headerChild, headerMain);
                //Terms&Conditions
                fragment = getFragment(MoreBrowserFragment.class.toString());
                String urlCond = radioApp.config.getValue("urls", "termsUrl");
                url = ((MoreBrowserFragment) fragment).getUrl();

                if (url == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", urlCond);
                    fragment.setArguments(bundle);
                }
                changeFragment(MoreBrowserFragment.class.toString(), fragment, false, new int[]{R.anim.slide_in_right, R.anim.slide_out_left});

                if (url != null) {
                    ((MoreBrowserFragment) fragment).setUrl(urlCond);
                    ((MoreBrowserFragment) fragment).setControls();
                }
                break;

            case 8:
                setUpToolbar(headerChild, headerMain);
                //Alarm
                fragment = getFragment(AlarmFragment.class.toString());
                changeFragment(AlarmFragment.class.toString(), fragment, false, new int[]{R.anim.slide_in_right, R.anim.slide_out_left});
                break;

            case 9:
                setUpToolbar(headerChild, headerMain);
                //AlarmRepeat
                fragment = getFragment(AlarmRepeatFragment.class.toString());
                changeFragment(AlarmRepeatFragment.class.toString(), fragment, false, new int[]{R.anim.slide_in_right, R.anim.slide_out_left});
                break;

            case 10:
                setUpToolbar(headerChild, headerMain);
                //Sleep
                fragment = getFragment(SleepFragment.class.toString());
                changeFragment(SleepFragment.class.toString(), fragment, false, new int[]{R.anim.slide_in_right, R.anim.slide_out_left});
                break;

            case 11:
                setUpToolbar(headerChild, headerMain);
                //More Ways To Listen
                fragment = getFragment(MoreBrowserFragment.class.toString());
                String urlMoreWaysToListen = radioApp.config.getValue("urls", "moreWaysUrl");
                url = ((MoreBrowserFragment) fragment).getUrl();

                if (url == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", urlMoreWaysToListen);
                    fragment.setArguments(bundle);
                }
                changeFragment(MoreBrowserFragment.class.toString(), fragment, false, new int[]{R.anim.slide_in_right, R.anim.slide_out_left});

                if (url != null) {
                    ((MoreBrowserFragment) fragment).setUrl(urlMoreWaysToListen);
                    ((MoreBrowserFragment) fragment).setControls();
                }
                break;

            case 12:
                setUpToolbar(headerChild, headerMain);
                //FAQ
                fragment = getFragment(MoreBrowserFragment.class.toString());
                String urlFAQ = radioApp.config.getValue("urls", "faqUrl");
                url = ((MoreBrowserFragment) fragment).getUrl();

                if (url == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", urlFAQ);
                    fragment.setArguments(bundle);
                }
                changeFragment(MoreBrowserFragment.class.toString(), fragment, false, new int[]{R.anim.slide_in_right, R.anim.slide_out_left});

                if (url != null) {
                    ((MoreBrowserFragment) fragment).setUrl(urlFAQ);
                    ((MoreBrowserFragment) fragment).setControls();
                }
                break;

            default:
                setUpToolbar(headerChild, headerMain);
                //stations
                fragment = getFragment(StationsFragment.class.toString());
                changeFragment(StationsFragment.class.toString(), fragment, false, null);
                break;
        }
    }


    /**
     * Replaces whatever is in R.id.lytMain. The Search or Favourites header is set up first.
     * Animations apply only when exactly two resource ids (enter, exit) are given. Every caller
     * here passes addToBackstack false, so going back is done by onKeyDown and
     * onFragmentBackPressed, not by the fragment back stack.
     */
    public void changeFragment(String fragmentTag, Fragment fragment, boolean addToBackstack, int[] animations) {
        if (fragment instanceof SearchFragment)
            setHeaderForSearchStationsFragment();
        else if (fragment instanceof FavouritesFragment)
            setHeaderForFavouritesStationsFragment();

        ensureTransaction();

        if (animations != null && animations.length == 2) {
            mFragmentTransaction.setCustomAnimations(animations[0], animations[1]);
        }

        mFragmentTransaction.replace(R.id.lytMain, fragment);
        if (addToBackstack) {
            mFragmentTransaction.addToBackStack(fragmentTag);
        }
        this.mCurrentFragmentTag = fragmentTag;
        commitTransactions();
        currentFragment = fragment;
    }

    /**
     * Begins a transaction lazily; later calls reuse it until commitTransactions clears the field.
     */
    protected void ensureTransaction() {
        if (mFragmentTransaction == null) {
            mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        }
    }

    /**
     * Shows a hidden fragment or adds one that is not yet attached, recording tag as the current
     * tag in both cases. A fragment that is already visible and attached is returned unchanged.
     * The work stays pending in mFragmentTransaction until commitTransactions runs.
     */
    @Override
    public Fragment attachFragment(int layoutId, Fragment f, String tag, boolean commit, int[] animations) {
        if (f != null) {
            ensureTransaction();
            if (f.isHidden()) {
                mFragmentTransaction.show(f);
                this.mCurrentFragmentTag = tag;
            } else if (!f.isAdded()) {
                mFragmentTransaction.add(layoutId, f, tag);
                this.mCurrentFragmentTag = tag;
            }
        }
        return f;
    }

    /**
     * Commits only a non-empty pending transaction. Commit failures, such as committing after
     * state has been saved, are logged instead of thrown.
     */
    @Override
    protected void commitTransactions() {
        try {
            if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
                mFragmentTransaction.commit();
                mFragmentTransaction = null;
            }
        } catch (Exception e) {
            Log.d("commitTransactions()");
        }
    }

    /**
     * Returns from Recently Played to the tab it was opened from. For Favourites and Search, that
     * tab's showRecentlyFrom* flag is set to true and its stored station id is cleared. For
     * Stations the flag is cleared and comingBack makes the page slide in from the left.
     */
    public void onFragmentBackPressed() {
        Fragment f = null;
        if (favourites) {
            favourites = false;
            showRecentlyFromFavourites = true;
            stationIdRecentlyFromFavourites = null;
            // getFragment returns an instance for both of these known tags, so the null branch
            // only logs.
            f = getFragment(FavouritesFragment.class.toString());
            stationsTabOpened = false;
            searchTabOpened = false;
            favouritesTabOpened = true;
            moreTabOpened = false;
            smallLogo.setVisibility(View.GONE);
            headerSpace.setVisibility(View.GONE);

            if (f != null) {
                changeFragment(f.getClass().toString(), f, false, new int[]{R.anim.slide_in_left, R.anim.slide_out_right});
            } else Log.d("Error in creating fragment");
        } else if (search) {
            search = false;
            showRecentlyFromSearch = true;
            stationIdRecentlyFromSearch = null;
            f = getFragment(SearchFragment.class.toString());
            stationsTabOpened = false;
            searchTabOpened = true;
            favouritesTabOpened = false;
            moreTabOpened = false;
            smallLogo.setVisibility(View.GONE);
            headerSpace.setVisibility(View.GONE);

            if (f != null) {
                changeFragment(f.getClass().toString(), f, false, new int[]{R.anim.slide_in_left, R.anim.slide_out_right});
            } else Log.d("Error in creating fragment");
        } else {
            stationIdRecentlyFromStations = null;
            showRecentlyFromStations = false;
            stations = false;
            stationsTabOpened = true;
            searchTabOpened = false;
            favouritesTabOpened = false;
            moreTabOpened = false;
            comingBack = true;
            onStationsClickButton(null);
        }
    }

    /**
     * When accessibility is enabled, the tabs get plain click listeners. Otherwise touch listeners
     * highlight the icon on finger down and navigate on finger up. onResume calls this again, so a
     * change in accessibility takes effect when the user returns.
     */
    private void initTabListeners() {
        if (Utils.isAccessibilityEnabled(this) && Utils.isAccessibilityEnabled(this)) {
            btnStations.setOnClickListener(onStationClickListener);
            btnFavourites.setOnClickListener(onFavouritesClickListener);
            btnSearchStations.setOnClickListener(onSearchClickListener);
            btnMore.setOnClickListener(onMoreClickListener);
        } else {
            btnStations.setOnTouchListener(onStationsTouchListener);
            btnSearchStations.setOnTouchListener(onSearchTouchListener);
            btnFavourites.setOnTouchListener(onFavouritesTouchListener);
            btnMore.setOnTouchListener(onMoreTouchListener);
        }
    }

    /**
     * The back-to-live bar starts hidden and the Favourites icon is highlighted by default.
     * prgBuffering may be null, hence the check before tinting it.
     */
    private void initControls() {
        lytBkToNowplaying.setVisibility(View.GONE);
        logo.setOnClickListener(onLogoClickListener);
        initTabListeners();
        //favs selected by default
        setTabBar(1);
        setBackToLiveVisibility(false);
        if (prgBuffering != null)
            prgBuffering.getIndeterminateDrawable().setColorFilter(1048575, PorterDuff.Mode.SRC_ATOP);
        setUpToolbar(headerMain, headerChild);
    }

    /**
     * Only one of the two toolbars is visible at a time. The shown one becomes the support action
     * bar with its title, home button and up arrow disabled, and both lose their navigation icon.
     */
    private void setUpToolbar(Toolbar show, Toolbar hide) {
        show.setNavigationIcon(null);
        hide.setNavigationIcon(null);
        setSupportActionBar(show);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        show.setVisibility(View.VISIBLE);
        hide.setVisibility(View.GONE);
    }

    public void setBackToLiveVisibility(boolean visibility) {
        if (visibility)
            lytBkToNowplaying.setVisibility(View.VISIBLE);
        else
            lytBkToNowplaying.setVisibility(View.GONE);
    }

    /**
     * Rebuilds Stations with a brand-new fragment rather than going through getFragment. It uses
     * its own transaction with commitAllowingStateLoss, which does not throw after state has been
     * saved. mCurrentFragmentTag and the shared pending transaction are left untouched.
     */
    public void applyStationsFilter() {
        try {

            radioApp.initFavourites();
            radioApp.setStationItems();

            StationsFragment newContent = new StationsFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.lytMain, newContent);
            ft.commitAllowingStateLoss();
            currentFragment = newContent;
            radioApp.setStationItems();

        } catch (Exception e) {
            Log.d("applyStationsFilter()");
        }
    }

    /**
     * Shows the back-to-live bar only while a station other than the viewed one
     * (pageSelectedStation) is playing. The playing station must also be in the list in use: all
     * stations when all_stations is set or there are no favourites, otherwise the favourites. For
     * example, playing A while viewing B, with both in the list, shows the bar, and viewing A
     * hides it. If app is null nothing changes, and an exception leaves the bar as it was.
     */
    @Override
    public void updateBackToLive() {
        if (app != null) {
            if (!app.isPlaying()) {
                setBackToLiveVisibility(false);
            } else {
                try {
                    if (radioApp.prefs.getBoolean("all_stations", true) || !radioApp.hasFavourites()) {
                        if (radioApp.stationItems.containsKey(radioApp.currentStation.id)) {
                            if (!radioApp.currentStation.id.equals(radioApp.pageSelectedStation.id) && radioApp.isPlaying()) {
                                setBackToLiveVisibility(true);
                            } else
                                setBackToLiveVisibility(false);
                        } else
                            setBackToLiveVisibility(false);
                    } else {
                        // Before the check, orderedFavourites is refreshed from the ordering saved
                        // under "user_favourites_key".
                        radioApp.orderedFavourites = radioApp.orderBySavedPlaylist(radioApp.stationFavItems.values(), "user_favourites_key");
                        if (radioApp.getFavourites().containsKey(radioApp.currentStation.id)) {
                            if (!radioApp.stationFavItems.isEmpty() && !radioApp.currentStation.id.equals(radioApp.pageSelectedStation.id) && radioApp.isPlaying()) {
                                setBackToLiveVisibility(true);
                            } else
                                setBackToLiveVisibility(false);
                        } else
                            setBackToLiveVisibility(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Deferred through a Handler on the calling thread's looper, so the favourites check runs
     * after the current work finishes. The fragment type is tested again when the task runs.
     */
    public void checkFavsFragment() {
        new Handler().post(() -> {
            if (currentFragment instanceof FavouritesFragment)
                ((FavouritesFragment) currentFragment).checkFavsFragment();
        });
    }

    /**
     * Math.abs lets callers pass a signed fraction: -0.4 and 0.4 both give an alpha of 0.4.
     */
    public void setAlphaLogo(float percentage) {
        logo.setAlpha(Math.abs(percentage));
    }

    /**
     * Loads the logo with raw-data disk caching, then drops Glide's memory cache.
     */
    public void setLogo(String signature) {
        Glide.with(getApplicationContext()).load(signature).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(logo);
        Glide.get(this).clearMemory();
    }

    /**
     * On low memory, Glide's in-memory bitmaps are released; a failure is only logged.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            Log.d("onLowMemory()");
        }
    }


    /**
     * Views are released after super.onDestroy, then the feed and AimChromecast observers are
     * removed. frameworkInitialised is set to false, so a later onResume or onCreateOptionsMenu
     * restarts the app from its launcher entry.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            imgBackground = null;
            btnStations = null;
            btnSearchStations = null;
            btnFavourites = null;
            btnMore = null;
            onError = null;
            btnRetry = null;
            header = null;
            txtTitlePage = null;
            logo = null;
            smallLogo = null;
            headerSpace = null;
            lytBkToNowplaying = null;
            btnReorder = null;
            btnReorderIcon = null;
            btnDone = null;
            btnBack = null;
            edtInputSearch = null;
            btnSearch = null;
            btnClear = null;
            lytReOrdering = null;
            btnList = null;
            btnGrid = null;
            headerMain = null;
            headerChild = null;
            main = null;

            Glide.get(this).clearMemory();
            radioApp.stationFeed.deleteObserver(this);
            radioApp.nowPlayingStationFeed.deleteObserver(this);
            if (AimChromecast.getInstance() != null)
                AimChromecast.getInstance().deleteObserver(this);
            radioApp.destroyAndFlushGFK();
            radioApp.frameworkInitialised = false;
        } catch (Exception e) {
            Log.d("onDestroy()");
        }
    }

    /**
     * Only the Stations page handles share; on any other page the click does nothing.
     */
    public void onShareClickButton(View view) {
        if (currentFragment instanceof StationsFragment)
            ((StationsFragment) currentFragment).onShareClickButton(null);
    }

    /**
     * Coming from Favourites filters Stations to favourites when any exist. Coming from Search
     * (the next method) shows all stations.
     */
    public void onStationsFavourites() {
        setTabBar(0);
        onStationsClickButtonFromFavourites(null);
    }

    public void onStationsSearch() {
        setTabBar(0);
        onStationsClickButtonFromSearch(null);
    }

    /**
     * Ignored when Stations is already shown. The background is refreshed before the page change.
     */
    public void onStationsClickButton(View view) {
        if (!(currentFragment instanceof StationsFragment)) {
            setHomeBackground();
            displayView(0);
            initStationsFragmentActionBar();
            stationsTabOpened = true;
            searchTabOpened = false;
            favouritesTabOpened = false;
            moreTabOpened = false;
        }
    }

    /**
     * After displayView(0) places a Stations fragment, applyStationsFilter replaces it with a
     * fresh one built under the new all_stations value. isFinishing is checked first so no
     * transaction starts on a finishing activity.
     */
    public void onStationsClickButtonFromFavourites(View view) {
        //stations
        if (!(currentFragment instanceof StationsFragment)) {
            displayView(0);
            initStationsFragmentActionBar();
            stationsTabOpened = true;
            searchTabOpened = false;
            favouritesTabOpened = false;
            moreTabOpened = false;
            if (radioApp.hasFavourites()) {
                radioApp.prefs.edit().putBoolean("all_stations", false).apply();
                if (!isFinishing())
                    applyStationsFilter();
            }
        }
    }

    public void onStationsClickButtonFromSearch(View view) {
        //stations
        if (!(currentFragment instanceof StationsFragment)) {
            displayView(0);
            initStationsFragmentActionBar();
            stationsTabOpened = true;
            searchTabOpened = false;
            favouritesTabOpened = false;
            moreTabOpened = false;
            radioApp.prefs.edit().putBoolean("all_stations", true).apply();
            if (!isFinishing())
                applyStationsFilter();
        }
    }

    /**
     * Hides the back-to-live bar; updateBackToLive can show it again later.
     */
    private void initStationsFragmentActionBar() {
        lytBkToNowplaying.setVisibility(View.GONE);
    }

    /**
     * Open the "Search Stations" page.
     *
     * @param view
     */
    public void onSearchClickButton(View view) {
        // Does nothing if Search is already shown. changeFragment has already applied the search
        // header, and it is applied again here.
        if (!(currentFragment instanceof SearchFragment)) {
            displayView(1);
            setHeaderForSearchStationsFragment();
            stationsTabOpened = false;
            searchTabOpened = true;
            favouritesTabOpened = false;
            moreTabOpened = false;
        }
    }

    /**
     * showRightSearchHeader hides btnList, so btnList is shown again afterwards. Swapping the two
     * calls would leave the list toggle hidden.
     */
    private void setHeaderForSearchStationsFragment() {
        hideLeftHeader();
        showRightSearchHeader();
        showCenterTitleHeader(getString(R.string.tab_search));
        btnList.setVisibility(View.VISIBLE);
    }

    /**
     * Open the "Favourites" page.
     *
     * @param view
     */
    public void onFavouritesClickButton(View view) {
        if (!(currentFragment instanceof FavouritesFragment)) {
            displayView(2);
            setHeaderForFavouritesStationsFragment();
            stationsTabOpened = false;
            searchTabOpened = false;
            favouritesTabOpened = true;
            moreTabOpened = false;
        }
    }

    /**
     * Reorder controls appear only with at least two favourites; a null, empty or single-entry
     * favourites map hides them. Done stays hidden until reordering starts.
     */
    private void setHeaderForFavouritesStationsFragment() {
        hideLeftHeader();
        showRightSearchHeader();
        showCenterTitleHeader(getString(R.string.filter_favourites));
        btnList.setVisibility(View.VISIBLE);
        if (btnReorder != null && btnReorderIcon != null) {
            if (radioApp.stationFavItems == null || radioApp.stationFavItems.isEmpty() || radioApp.stationFavItems.size() <= 1) {
                btnReorder.setVisibility(View.GONE);
                btnReorderIcon.setVisibility(View.GONE);
            } else {
                btnReorder.setVisibility(View.VISIBLE);
                btnReorderIcon.setVisibility(View.VISIBLE);
            }
            btnDone.setVisibility(View.GONE);
        }
    }

    /**
     * Open the "More" page.
     *
     * @param view
     */
    public void onMoreClickButton(View view) {
        // Leaves only the centred title in the header: the back controls and the search and list
        // buttons are hidden.
        if (!(currentFragment instanceof MoreFragment)) {
            //More
            displayView(3);
            hideLeftHeader();
            hideRightHeader();
            showCenterTitleHeader(getString(R.string.tab_more));
            stationsTabOpened = false;
            searchTabOpened = false;
            favouritesTabOpened = false;
            moreTabOpened = true;
        }
    }

    /**
     * More page - Data Usage link.
     *
     * @param view
     */
    public void onDataUsageClickButton(View view) {
        // More's child pages open only from the More page itself; called from anywhere else they
        // do nothing. Deep links call onMoreClickButton first in the same posted task, so
        // currentFragment is already a MoreFragment when these run.
        if (currentFragment instanceof MoreFragment) {
            setTabBar(3);
            displayView(5);
            showLeftBackHeader();
            hideRightHeader();
            showCenterTitleHeader("Data Usage");
        }
    }

    /**
     * More page - Privacy Policy link.
     *
     * @param view
     */
    public void onPrivacyClickButton(View view) {
        if (currentFragment instanceof MoreFragment) {
            setTabBar(3);
            displayView(6);
            showLeftBackHeader();
            hideRightHeader();
            showCenterTitleHeader("Privacy Policy");
        }
    }

    /**
     * More page - Terms & Conditions link.
     *
     * @param view
     */
    public void onTAndCClickButton(View view) {
        if (currentFragment instanceof MoreFragment) {
            setTabBar(3);
            displayView(7);
            showLeftBackHeader();
            hideRightHeader();
            showCenterTitleHeader("Terms & Conditions");
        }
    }

    /**
     * More page - Alarm link.
     *
     * @param view
     */
    public void onAlarmClickButton(View view) {
        if (currentFragment instanceof MoreFragment) {
            setTabBar(3);
            displayView(8);
            showLeftBackHeader();
            hideRightHeader();
            showCenterTitleHeader(getString(R.string.alarm));
        }
    }

    /**
     * More page - Sleep link.
     *
     * @param view
     */
    public void onSleepClickButton(View view) {
        if (currentFragment instanceof MoreFragment) {
            setTabBar(3);
            displayView(10);
            showLeftBackHeader();
            hideRightHeader();
            showCenterTitleHeader(getString(R.string.sleep_timer));
        }
    }

    /**
     * Alarm page - Repeat
     *
     * @param view
     */
    public void onAlarmRepeatClickButton(View view) {
        // Repeat opens only from the Alarm page, and back returns to Alarm through backMoreChild.
        if (currentFragment instanceof AlarmFragment) {
            setTabBar(3);
            displayView(9);
            showLeftBackHeader();
            hideRightHeader();
            showCenterTitleHeader("Repeat");
        }
    }

    /**
     * Open More Ways To Listen browser
     *
     * @param view
     */
    public void onMoreWaysClickButton(View view) {
        if (currentFragment instanceof MoreFragment) {
            setTabBar(3);
            displayView(11);
            showLeftBackHeader();
            hideRightHeader();
            showCenterTitleHeader("More Ways To Listen");
        }
    }


    /**
     * Open FAQ browser
     *
     * @param view
     */
    public void onFAQClickButton(View view) {
        if (currentFragment instanceof MoreFragment) {
            setTabBar(3);
            displayView(12);
            showLeftBackHeader();
            hideRightHeader();
            showCenterTitleHeader("FAQ");
        }
    }


    /**
     * Restores a remembered Recently Played page. It highlights the origin tab (setTabBar numbers:
     * Stations 0, Favourites 1, Search 2) and reselects the stored station. pageSelectedStation
     * stays unchanged when the stored id is not in stationFeedItems.
     */
    public void onRecentlyPlayedWithId() {

        //Change TabBar
        if (stations)
            setTabBar(0);
        else if (search)
            setTabBar(2);
        else if (favourites)
            setTabBar(1);


        if (stations) {
            if (radioApp.stationFeedItems.containsKey(stationIdRecentlyFromStations))
                radioApp.pageSelectedStation = radioApp.stationFeedItems.get(stationIdRecentlyFromStations);
        } else if (search) {
            if (radioApp.stationFeedItems.containsKey(stationIdRecentlyFromSearch))
                radioApp.pageSelectedStation = radioApp.stationFeedItems.get(stationIdRecentlyFromSearch);
        } else if (favourites) {
            if (radioApp.stationFeedItems.containsKey(stationIdRecentlyFromFavourites))
                radioApp.pageSelectedStation = radioApp.stationFeedItems.get(stationIdRecentlyFromFavourites);
        }

        displayView(4);
        recentlyPlayedHeader();

    }

    /**
     * The signature ties Glide's cache entry to the last-modified text, so a new value forces a
     * fresh download and an unchanged one reuses the cached file. The tag keeps the timestamp. A
     * null URL leaves the small logo as it was.
     */
    public void loadSmallLogo(String headerLogoUrl, String headerLogoUrlLastModified, long time) {
        if (headerLogoUrl != null) {
            try {
                Glide.with(getApplicationContext()).load(headerLogoUrl).apply(new RequestOptions().signature(new ObjectKey(headerLogoUrlLastModified)).diskCacheStrategy(DiskCacheStrategy.DATA)).into(smallLogo);
                smallLogo.setTag(time);
                smallLogo.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.d("loadSmallLogo()");
            }
        }
    }

    /**
     * Records the origin tab from the current page and highlights its icon. From any other page
     * the origin flags and icons stay as they were. Recently Played is opened in every case.
     */
    public void onRecentlyPlayed(View view) {

        //Change TabBar
        if (currentFragment instanceof StationsFragment) {
            setTabBar(0);
            stations = true;
            search = false;
            favourites = false;
        } else if (currentFragment instanceof SearchFragment) {
            setTabBar(2);
            stations = false;
            search = true;
            favourites = false;
        } else if (currentFragment instanceof FavouritesFragment) {
            setTabBar(1);
            stations = false;
            search = false;
            favourites = true;
        }

        displayView(4);
        recentlyPlayedHeader();
    }

    /**
     * Back step for More's child pages: Alarm Repeat returns to Alarm, and every other child page
     * returns to More. When leaving Alarm, the saved AlarmHour and AlarmMinute settings are pushed
     * into the fragment and it handles its back press before the switch.
     */
    private void backMoreChild() {
        if (currentFragment instanceof AlarmRepeatFragment) {
            changeFragment(AlarmFragment.class.toString(), getFragment(AlarmFragment.class.toString()), false, new int[]{R.anim.slide_in_left, R.anim.slide_out_right});
            showCenterTitleHeader(getString(R.string.alarm));
        } else {

            if (currentFragment instanceof AlarmFragment) {
                ((AlarmFragment) currentFragment).setTime(radioApp.settings.getInt("AlarmHour"), radioApp.settings.getInt("AlarmMinute"));
                ((AlarmFragment) currentFragment).pressBack();
            }

            changeFragment(MoreFragment.class.toString(), getFragment(MoreFragment.class.toString()), false, new int[]{R.anim.slide_in_left, R.anim.slide_out_right});
            showCenterTitleHeader(getString(R.string.tab_more));
            hideLeftHeader();
            hideRightHeader();
        }
        setTabBar(3);
    }

    /**
     * Header for Recently Played: the back button and small logo show, while the title, search
     * field, reorder controls and right-hand buttons hide. The header spacer is hidden when a cast
     * route is available and shown otherwise.
     */
    public void recentlyPlayedHeader() {
        btnBack.setVisibility(View.VISIBLE);
        lytReOrdering.setVisibility(View.GONE);
        btnReorder.setVisibility(View.GONE);
        btnReorderIcon.setVisibility(View.GONE);
        btnDone.setVisibility(View.GONE);
        smallLogo.setVisibility(View.VISIBLE);
        if (AimChromecast.getInstance().isRouteAvailable())
            hideHeaderSpace();
        else
            showHeaderSpace();
        txtTitlePage.setVisibility(View.GONE);
        edtInputSearch.setVisibility(View.GONE);
        hideRightHeader();
    }

    // back | center | right
    // hide | show | show
    public void hideLeftHeader() {
        btnBack.setVisibility(View.GONE);
        lytReOrdering.setVisibility(View.GONE);
        btnReorder.setVisibility(View.GONE);
        btnReorderIcon.setVisibility(View.GONE);
        btnDone.setVisibility(View.GONE);
    }

    // back | center | right
    // show | hide | hide
    public void showLeftBackHeader() {
        btnBack.setVisibility(View.VISIBLE);
        lytReOrdering.setVisibility(View.GONE);
        btnReorder.setVisibility(View.GONE);
        btnReorderIcon.setVisibility(View.GONE);
        btnDone.setVisibility(View.GONE);
    }

    // back | center | right
    // hide | hide | show
    public void showRightSearchHeader() {
        btnSearch.setVisibility(View.VISIBLE);
        btnClear.setVisibility(View.GONE);
        btnList.setVisibility(View.GONE);
        btnGrid.setVisibility(View.GONE);
    }

    // back | center | right
    // hide | hide | hide
    public void hideRightHeader() {
        btnSearch.setVisibility(View.GONE);
        btnClear.setVisibility(View.GONE);
        btnList.setVisibility(View.GONE);
        btnGrid.setVisibility(View.GONE);
    }

    // back | center | right
    // hide | show | hide
    public void showCenterTitleHeader(String title) {
        smallLogo.setVisibility(View.GONE);
        headerSpace.setVisibility(View.GONE);
        txtTitlePage.setVisibility(View.VISIBLE);
        txtTitlePage.setText(title);
        edtInputSearch.setVisibility(View.GONE);
    }

    /**
     * Opens Recently Played from the Stations page. In all-stations mode the station id comes from
     * the pager position taken over stationItems.values() in iteration order, so position 2 gives
     * the third value. Any failure, such as a wrong fragment type or an index out of range, clears
     * showRecentlyFromStations. In favourites mode pageSelectedStation supplies the id, and with
     * no favourites the previous id is kept.
     */
    public void onOpenRecentlyPlayed(View view) {
        try {
            showRecentlyFromStations = true;

            if (radioApp.prefs.getBoolean("all_stations", true) || !radioApp.hasFavourites()) { //all stations
                try {
                    ArrayList<StationItem> orderedList = new ArrayList<>(radioApp.stationItems.values());
                    stationIdRecentlyFromStations = orderedList.get(((StationsFragment) currentFragment).getmViewPager().getCurrentItem()).id;
                } catch (Exception ex) {
                    showRecentlyFromStations = false;
                }
            } else if (!radioApp.stationFavItems.isEmpty()) { // favs stations
                radioApp.orderedFavourites = radioApp.orderBySavedPlaylist(radioApp.stationFavItems.values(), "user_favourites_key");
                stationIdRecentlyFromStations = radioApp.pageSelectedStation.id;
            }
            onRecentlyPlayed(view);
        } catch (Exception e) {
            showRecentlyFromStations = false;
            e.printStackTrace();
        }
    }


    /**
     * Toggles playback from the Recently Played artwork: it pauses if the viewed station is the
     * one playing, otherwise it plays. The current station id is then saved as DefaultStationId,
     * whichever page is shown.
     */
    public void onArtWorkButtonClickListener(View view) {
        if (currentFragment instanceof RecentlyPlayedFragment) {
            if (app.isPlaying() && radioApp.currentStation.id.equals(radioApp.pageSelectedStation.id))
                ((RecentlyPlayedFragment) currentFragment).onPauseClickButton();
            else ((RecentlyPlayedFragment) currentFragment).onPlayClickButton();
        }

        //Save station id
        radioApp.settings.set("DefaultStationId", radioApp.currentStation.id);
        radioApp.settings.save();
    }

    /**
     * The same play-or-pause choice for the Stations page. The notification bar is refreshed only
     * on the play path.
     */
    public void onPlayStopListener() {
        if (radioApp == null)
            return;

        if (currentFragment instanceof StationsFragment) {
            if (radioApp.isPlaying() && radioApp.currentStation.id.equals(radioApp.pageSelectedStation.id)) {
                ((StationsFragment) currentFragment).onPauseClickButton();
            } else {
                ((StationsFragment) currentFragment).onPlayClickButton();
                radioApp.updateNotificationBar();
            }
        }

    }

    @Override
    public void onPlayStopButtonListener(View view) {
        onStreamingButtonListener(view);
    }


    /**
     * Central play/stop handler. Until a DefaultStationId has been saved, the viewed station
     * becomes current, and the old one is kept as previous unless this is the first play. If the
     * app player is not playing, initStream starts playback. If it is playing but radioApp is not,
     * and no cast stream is live, any running pre-roll is stopped and streaming starts. Otherwise
     * streaming stops and wasPlaying is cleared, so the connectivity receiver will not restart it.
     */
    public void onStreamingButtonListener(View view) {
        try {

            if (!radioApp.settings.contains("DefaultStationId")) {
                try {
                    if (!radioApp.infoManager.isFirstPlay() && radioApp.currentStation != null)
                        radioApp.previousStation = radioApp.currentStation;
                } catch (Exception ex) {
                    Log.d("onStreamingButtonListener()");
                }
                radioApp.currentStation = radioApp.pageSelectedStation;
            }

            if (!app.isPlaying())
                radioApp.initStream();
            else if (!radioApp.isPlaying() && !AimChromecast.getInstance().isLivePlaying()) {
                if (radioApp.isPreRollPlaying())
                    radioApp.stopPreRoll();
                radioApp.startStreaming();
            } else {
                radioApp.stopStreaming();
                radioApp.wasPlaying = false;
            }

            // After the streaming call, the page controls and the back-to-live bar are brought in
            // line with the new state.
            handlePlayStop();

            onPlayStopListener();

            updateBackToLive();

        } catch (Exception e) {
            Log.d("onStreamingButtonListener()");
        }
    }

    /**
     * Syncs the visible page's play controls with radioApp.isPlaying. Search and Favourites get
     * the matching button state, Stations goes through onPlayStopListener, and Recently Played
     * updates its artwork for the viewed station. On every page the current station is then saved
     * as DefaultStationId, which onStreamingButtonListener checks.
     */
    public void handlePlayStop() {
        if (radioApp == null)
            return;

        if (currentFragment instanceof SearchFragment) {
            if (radioApp.isPlaying())
                ((SearchFragment) currentFragment).onPlayClickButton();
            else
                ((SearchFragment) currentFragment).onPauseClickButton();
        } else if (currentFragment instanceof FavouritesFragment) {
            if (radioApp.isPlaying())
                ((FavouritesFragment) currentFragment).onPlayClickButton();
            else
                ((FavouritesFragment) currentFragment).onPauseClickButton();
        }

        if (currentFragment instanceof StationsFragment) {
            onPlayStopListener();
        } else if (currentFragment instanceof RecentlyPlayedFragment) {
            if (radioApp.isPlaying() && radioApp.currentStation.id.equals(radioApp.pageSelectedStation.id))
                ((RecentlyPlayedFragment) currentFragment).onPlayUpdateArtworkClickButton();
            else ((RecentlyPlayedFragment) currentFragment).onPauseUpdateArtworkClickButton();
        }

        //Save station id
        radioApp.settings.set("DefaultStationId", radioApp.currentStation.id);
        radioApp.settings.save();
    }

    /**
     * Observer callback for the station feed, the now-playing feed and the player monitor. A
     * running station feed hides the error view and refreshes stationFeedItems before any page
     * reads them. A running now-playing feed replaces nowPlayingStationItems and refreshes the
     * notification. A PlayerState from app.monitor refreshes the controls on the UI thread.
     * loadFeeds becomes true after every call, even one that threw.
     */
    @Override
    public void update(Observable observable, Object data) {
        try {
            super.update(observable, data);

            if (observable == radioApp.stationFeed) {
                Log.d("observable == radioApp.nowPlayingStationFeed");
                if (radioApp.stationFeed.feedRunning) {
                    hideOnError();

                    radioApp.stationFeedItems = radioApp.stationFeed.getStationItems(); // Needs to be set before updating home.

                    if (currentFragment instanceof StationsFragment)
                        updateHeader();
                    else if (currentFragment instanceof SearchFragment)
                        ((SearchFragment) currentFragment).updateLogos();
                    else if (currentFragment instanceof FavouritesFragment)
                        ((FavouritesFragment) currentFragment).updateLogos();
                }
            }

            if (observable == radioApp.nowPlayingStationFeed) {
                Log.d("observable == radioApp.nowPlayingStationFeed");
                if (radioApp.nowPlayingStationFeed.feedRunning) {
                    hideOnError();
                    radioApp.nowPlayingStationItems = radioApp.nowPlayingStationFeed.getList();
                    radioApp.updateNotificationBar();
                }
            } else if (observable == app.monitor && data != null && data.getClass() == StreamingApplication.PlayerState.class) {
                final StreamingApplication.PlayerState state = (StreamingApplication.PlayerState) data;
                runOnUiThread(this::handlePlayStop);
                handlePlayerBar(state);
            }

        } catch (Exception e) {
            Log.d("update()");
        }
        loadFeeds = true;
    }

    /**
     * Only STOPPED and PLAYING are passed to the fragment, and currentFragment is treated as a
     * RadioAppFragment. The PLAYING task checks for null again because the field can change
     * between posting and running.
     */
    private void handlePlayerBar(StreamingApplication.PlayerState state) {
        if (state == StreamingApplication.PlayerState.STOPPED) {
            if (currentFragment != null)
                runOnUiThread(() -> ((RadioAppFragment) currentFragment).streamStopped());
        } else if (state == StreamingApplication.PlayerState.PLAYING) {
            if (currentFragment != null)
                runOnUiThread(() -> {
                    if (currentFragment != null)
                        ((RadioAppFragment) currentFragment).streamPlaying();
                });
        }
    }

    /**
     * Reloads the header logo for the station at the pager position when that station's
     * last-modified time is newer than the timestamp stored in the logo's tag. For example, tag
     * 1000 against station 2000 reloads and stores 2000. With no tag set nothing loads. The image
     * is sized to 130x70 dp.
     */
    public void updateHeader() {
        runOnUiThread(() -> {
            if (logo != null && logo.getTag() != null) {
                int pos = ((StationsFragment) currentFragment).getmViewPager().getCurrentItem();
                ArrayList<StationItem> orderedList = new ArrayList<>(radioApp.stationItems.values());
                StationItem stationItem = orderedList.get(pos);
                if ((long) logo.getTag() < stationItem.getHeaderLogoUrlLastModified().getTime()) {
                    int width = dpToPixels(this.getContext(), 130);
                    int height = dpToPixels(this.getContext(), 70);
                    Glide.with(getApplicationContext())
                            .load(stationItem.headerLogoUrl)
                            .apply(new RequestOptions().signature(new ObjectKey(stationItem.getHeaderLogoUrlLastModifiedText())).dontTransform().override(width, height))
                            .into(logo);
                    logo.setTag(stationItem.getHeaderLogoUrlLastModified().getTime());
                }
            }
        });
    }

    /**
     * Adds 0.5 before truncating, which rounds: 25 dp at density 2.75 gives 68.75+0.5 = 69.25, so
     * 69 px.
     */
    public static int dpToPixels(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    //If the app goes on background and returns after 30 mins it shows the splash page again
    private boolean checkPeriod() {
        // True once more than 1,800,000 ms have passed since startTimeApp. That time is set in
        // initReceiver and reset when the splash is shown, so it does not measure time spent in
        // the background.
        return System.currentTimeMillis() - radioApp.startTimeApp > TimeUnit.MINUTES.toMillis(30L);
    }


    @Override
    public void onResume() {

        // The final else branch handles a framework that is not initialised: it starts the
        // launcher activity and finishes this one.
        super.onResume();

        if (radioApp != null && radioApp.frameworkInitialised) {

            // initRalvoNexSDK is inherited. The tab listeners are rebuilt so that accessibility
            // changes made while the app was away apply.
            initRalvoNexSDK();

            initTabListeners();

            radioApp.settings.set("login_still_open", true);
            radioApp.settings.save();

            // exit_app_from_login is deleted and saved before exit() runs, so it triggers only
            // once.
            if (radioApp.settings.contains("exit_app_from_login")) {
                radioApp.settings.delete("exit_app_from_login");
                radioApp.settings.save();
                exit();
            }

            try {


                // Only when online is the signed-in user's record read from Firebase. The result
                // arrives in onDataChange, and errors go to the empty onCancelled.
                if (com.renvolia.framework.utils.Utils.isNetworkConnected(app)) { //// Check if online - If it is then do a sync up


                    if (radioApp.mAuth != null && radioApp.mAuth.getCurrentUser() != null) {
                        radioApp.mAuth.getCurrentUser().getUid();
                        FirebaseDatabaseManager.getInstance().readUser(radioApp.mAuth.getCurrentUser().getUid(), this);
                    }

                    Log.d("Utils.isNetworkConnected(app) == true");
                }


            } catch (Exception e) {
                Log.d("onResume");
            }

            // The splash reappears after more than 30 minutes, except on the first resume after
            // onCreate, which finds initial_run true. Every resume that does not show the splash
            // clears initial_run. For example, returning 45 minutes after startTimeApp starts
            // OnLoadingActivity and resets the timer.
            if (radioApp.prefs != null && !radioApp.prefs.getBoolean("initial_run", false) && checkPeriod()) {

                radioApp.startTimeApp = System.currentTimeMillis();

                Intent i = new Intent(getApplicationContext(), OnLoadingActivity.class);
                startActivity(i);
            } else if (radioApp.prefs != null)
                radioApp.prefs.edit().putBoolean("initial_run", false).apply();

            // java.util.Observable ignores an observer that is already registered, so adding this
            // activity here and again below registers it only once.
            if (radioApp != null && radioApp.nowPlayingStationFeed != null) {
                radioApp.nowPlayingStationFeed.addObserver(this);
            }

            // welcome_from_more, set by the tutorial deep link, brings the screen back to
            // Favourites, and the flag is cleared.
            if (radioApp != null && radioApp.prefs != null) { //If we are coming back from  more
                if (radioApp.prefs.getBoolean("welcome_from_more", false)) {
                    Log.d("Listing Preferences show: More");
                    setTabBar(1);
                    onFavouritesClickButton(null);
                    radioApp.prefs.edit().putBoolean("welcome_from_more", false).apply();
                }
            }

            // Deep links are checked on every resume, and checkDeepLink clears the pending link
            // afterwards.
            checkDeepLink();

            try {
                RadioAppMainApplication.registerMemoryListener(this);
            } catch (Exception ex) {
                Log.d("onResume");
            }

            if (radioApp.stationFeed != null) {
                radioApp.stationFeed.addObserver(this);
            }

            if (radioApp.nowPlayingStationFeed != null) {
                radioApp.nowPlayingStationFeed.addObserver(this);
            }

            // Matches onPause, which unregisters the receiver and clears the flag.
            if (!receiverRegistered) {
                registerReceiver(connectivityBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                receiverRegistered = true;
            }

            updateBackToLive();


        } else {
            Intent i = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
            startActivity(i);
            finish();
        }

    }

    /**
     * Back key handling. Recently Played uses its own back handler, More's child pages step back
     * through backMoreChild, and the four tab roots show the exit dialog and consume the key. The
     * first two cases return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("onKeyDown()");
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (currentFragment instanceof RecentlyPlayedFragment) {
                btnBack.setVisibility(View.GONE);
                ((RecentlyPlayedFragment) currentFragment).onBackClickListener(null);
            } else if (!(currentFragment instanceof StationsFragment || currentFragment instanceof MoreFragment || currentFragment instanceof FavouritesFragment || currentFragment instanceof SearchFragment)) {
                backMoreChild();
            } else {
                showExitDialog();
                return true;
            }
        }
        return false;
    }


    /**
     * Swaps the main content and header for the error view on the UI thread. The null checks allow
     * calls after onDestroy has cleared the views.
     */
    @Deprecated
    public void showOnError() {
        runOnUiThread(() -> {
            if (onError != null)
                onError.setVisibility(View.VISIBLE);
            if (main != null)
                main.setVisibility(View.GONE);
            if (header != null)
                header.setVisibility(View.GONE);
            if (btnRetry != null)
                btnRetry.setVisibility(View.GONE);
        });
    }

    /**
     * Reverses showOnError except that btnRetry stays hidden. It runs when a running feed delivers
     * data or connectivity returns.
     */
    public void hideOnError() {
        runOnUiThread(() -> {
            if (onError != null)
                onError.setVisibility(View.GONE);
            if (main != null)
                main.setVisibility(View.VISIBLE);
            if (header != null)
                header.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Applies a pending deep link. The command selects a Tab, an unknown command does nothing, and
     * the link is cleared at the end in every case. Page changes are posted to headerMain so they
     * run on the UI thread after the current callback.
     */
    private void checkDeepLink() {
        Log.d("LNK checkDeeplink");
        DeepLinkManager deepLinkManager = DeepLinkManager.getInstance();
        if (deepLinkManager.hasLink()) {
            Log.d("LNK deepLinkManager.hasLink(): " + deepLinkManager.hasLink());
            String deepLink = deepLinkManager.getCommand();
            if (deepLink != null) {
                Log.d("LNK command: " + deepLink);
                Tab dl = null;
                switch (deepLink) {
                    case "stations":
                        dl = Tab.stations;
                        break;
                    case "favourites":
                        dl = Tab.favourites;
                        break;
                    case "search":
                        dl = Tab.search;
                        break;
                    case "more":
                        dl = Tab.more;
                        break;
                }

                if (dl != null) switch (dl) {
                    case stations:
                        // For stations, the action is a station id. A known id becomes both the
                        // current and the viewed station, and the old current station is kept as
                        // previous unless this is the first play. The sub-action "recentlyPlayed"
                        // then opens Recently Played for that station.
                        if (deepLinkManager.getAction() != null) {
                            String stationId = deepLinkManager.getAction();
                            Log.d("LNK stationId: " + stationId);
                            String open = deepLinkManager.getSubAction();
                            if (stationId != null && !stationId.isEmpty() && radioApp.stationFeedItems.containsKey(stationId)) {
                                try {
                                    if (!radioApp.infoManager.isFirstPlay() && radioApp.currentStation != null)
                                        radioApp.previousStation = radioApp.currentStation;
                                } catch (Exception ex) {
                                    Log.d("checkDeepLink");
                                }
                                radioApp.currentStation = radioApp.stationFeedItems.get(stationId);
                                radioApp.pageSelectedStation = radioApp.stationFeedItems.get(stationId);
                            }
                            headerMain.post(() -> {
                                onStationsClickButton(null);
                                setTabBar(0);
                                if (open != null && open.equals("recentlyPlayed")) {
                                    Log.d("LNK deepLinkManager.getSubAction(): " + deepLinkManager.getSubAction());
                                    try {
                                        if (currentFragment instanceof StationsFragment) {
                                            showRecentlyFromStations = true;
                                            stationIdRecentlyFromStations = radioApp.pageSelectedStation.id;

                                            onRecentlyPlayed(null);

                                            stationsTabOpened = true;
                                            searchTabOpened = false;
                                            favouritesTabOpened = false;
                                            moreTabOpened = false;

                                        }
                                    } catch (Exception ex) {
                                        Log.d("checkDeepLink");
                                    }
                                }
                            });
                        }

                        // Playback starts whenever a current station exists, even when the link
                        // carried no station id.
                        if (radioApp.currentStation != null) {
                            radioApp.initStream(true);
                        }
                        break;
                    case favourites:
                        headerMain.post(() -> {
                            onFavouritesClickButton(null);
                            setTabBar(1);
                        });
                        break;
                    case search:
                        String query = deepLinkManager.getQuery();
                        headerMain.post(() -> {
                            onSearchClickButton(null);
                            setTabBar(2);
                            if (query != null) {
                                Log.d("LNK query: " + query);
                                if (currentFragment instanceof SearchFragment) {
                                    // Strips "text=" from the query, so "text=jazz" becomes
                                    // "jazz". Every occurrence is removed, not only a leading one.
                                    String str = query;
                                    if (str.contains("text="))
                                        str = str.replace("text=", "");
                                    edtInputSearch.setText(str);
                                    btnSearch.setVisibility(View.GONE);
                                    txtTitlePage.setVisibility(View.GONE);
                                    btnBack.setVisibility(View.VISIBLE);
                                    btnClear.setVisibility(View.VISIBLE);
                                    edtInputSearch.setVisibility(View.VISIBLE);
                                    edtInputSearch.requestFocus();

                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imm != null)
                                        imm.showSoftInput(edtInputSearch, InputMethodManager.SHOW_IMPLICIT);
                                    String searchText = str;
                                    // The search runs in a further post on the search field, so it
                                    // follows the text and visibility changes made just above.
                                    edtInputSearch.post(() -> {
                                        Log.d("LNK onSearchClickListenerWithText");
                                        onSearchClickListenerWithText(searchText);
                                    });
                                }
                            }
                        });
                        break;
                    case more:
                        // Handled actions are dataUsage, tutorial, terms and privacyPolicy.
                        // tutorial sets welcome_from_more so that onResume returns to Favourites
                        // afterwards. Any other value only opens More, and a null action does
                        // nothing.
                        String sub = deepLinkManager.getAction();
                        if (sub != null) {
                            headerMain.post(() -> {
                                onMoreClickButton(null);
                                setTabBar(3);
                                if (sub.equals("dataUsage")) {
                                    Log.d("LNK dataUsage");
                                    onDataUsageClickButton(null);
                                }
                                if (sub.equals("tutorial")) {
                                    Log.d("LNK tutorial");
                                    radioApp.prefs.edit().putBoolean("welcome_from_more", true).apply();
                                    Intent i = new Intent(getApplicationContext(), WelcomeActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(i);
                                }
                                if (sub.equals("terms")) {
                                    Log.d("LNK terms");
                                    onTAndCClickButton(null);
                                }
                                if (sub.equals("privacyPolicy")) {
                                    Log.d("LNK privacyPolicy");
                                    onPrivacyClickButton(null);
                                }
                            });
                        }

                        break;
                    default:
                        break;
                }
            }
        }

        DeepLinkManager.getInstance().clearLink();
    }

    /**
     * Puts text into the search field, switches the header into search mode and lets the Search
     * fragment run the query.
     */
    private void onSearchClickListenerWithText(String text) {
        if (currentFragment instanceof SearchFragment) {
            edtInputSearch.setText(text);
            showLeftBackHeader();
            hideRightHeader();
            txtTitlePage.setVisibility(View.GONE);
            btnClear.setVisibility(View.VISIBLE);
            edtInputSearch.setVisibility(View.VISIBLE);
            ((SearchFragment) currentFragment).onSearchClickListenerWithText(text);
        }
    }

    /**
     * Does not call super, so outState receives nothing, including the view hierarchy state the
     * base implementation would store.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Updates the player bar on the UI thread. IDLE, STOPPED and PAUSED show play; BUFFERING shows
     * a blank button with the spinner; PLAYING shows pause and refreshes the notification. Other
     * states change nothing, and so does a call before the player views exist.
     */
    @Override
    public void setState(StreamingApplication.PlayerState state) {
        Log.d("setState(" + state + ")");
        runOnUiThread(() -> {
            if (btnPlayerPlayStop != null && prgBuffering != null) {
                switch (state) {
                    case IDLE:
                    case STOPPED:
                    case PAUSED:
                        Log.d("IDLE/PAUSED/STOPPED");
                        btnPlayerPlayStop.setImageResource(R.drawable.play_button);
                        btnPlayerPlayStop.setContentDescription(getString(R.string.talkback_play_button));
                        prgBuffering.setVisibility(View.GONE);
                        break;
                    case BUFFERING:
                        Log.d("BUFFERING");
                        btnPlayerPlayStop.setImageResource(R.drawable.blank_button);
                        btnPlayerPlayStop.setContentDescription(getString(R.string.talkback_buffering_button));
                        prgBuffering.setVisibility(View.VISIBLE);
                        break;
                    case PLAYING:
                        Log.d("PLAYING");
                        btnPlayerPlayStop.setImageResource(R.drawable.pause_od_button);
                        btnPlayerPlayStop.setContentDescription(getString(R.string.talkback_pause_button));
                        prgBuffering.setVisibility(View.GONE);
                        radioApp.updateNotificationBar();
                        break;
                }

            }
        });
    }

    public void hideLiveHeader() {
        lytBkToNowplaying.setVisibility(View.GONE);
    }

    /**
     * Enters search mode on Favourites or Search. The title, reorder controls and view toggles
     * hide, back and clear appear, the field is emptied and the keyboard is requested. Once
     * initFavsAndSearchHeader has attached its TextWatcher, setText("") also fires it, which sets
     * search to true.
     */
    public void onSearchClickListener() {
        btnSearch.setVisibility(View.GONE);
        txtTitlePage.setVisibility(View.GONE);
        btnReorder.setVisibility(View.GONE);
        btnReorderIcon.setVisibility(View.GONE);
        btnDone.setVisibility(View.GONE);
        btnBack.setVisibility(View.VISIBLE);
        btnClear.setVisibility(View.VISIBLE);
        edtInputSearch.setVisibility(View.VISIBLE);
        btnGrid.setVisibility(View.GONE);
        btnList.setVisibility(View.GONE);
        edtInputSearch.setText("");
        showKeyboard();
        if (currentFragment instanceof FavouritesFragment)
            ((FavouritesFragment) currentFragment).onSearchClickListener();
        else if (currentFragment instanceof SearchFragment)
            ((SearchFragment) currentFragment).onSearchClickListener();
    }

    /**
     * Each list or grid button shows the other mode's button. The reorder bar stays hidden in both
     * until showListHeader shows it.
     */
    public void onListClickListener() {
        btnList.setVisibility(View.GONE);
        btnGrid.setVisibility(View.VISIBLE);
        lytReOrdering.setVisibility(View.GONE);
        if (currentFragment instanceof FavouritesFragment)
            ((FavouritesFragment) currentFragment).onListClickListener();
        else if (currentFragment instanceof SearchFragment)
            ((SearchFragment) currentFragment).onListClickListener();
    }

    public void onGridClickListener() {
        btnDone.setVisibility(View.GONE);
        btnGrid.setVisibility(View.GONE);
        btnList.setVisibility(View.VISIBLE);
        lytReOrdering.setVisibility(View.GONE);
        if (currentFragment instanceof FavouritesFragment)
            ((FavouritesFragment) currentFragment).onGridClickListener();
        else if (currentFragment instanceof SearchFragment)
            ((SearchFragment) currentFragment).onGridClickListener();
    }

    /**
     * Reordering applies only to Favourites. The header switches to Done before the fragment
     * enters reorder mode.
     */
    private void onReorderClickListener() {
        if (currentFragment instanceof FavouritesFragment) {
            reOrderClicked();
            ((FavouritesFragment) currentFragment).onReorderClickListener();
        }
    }

    public void reOrderClicked() {
        btnDone.setVisibility(View.VISIBLE);
        btnReorder.setVisibility(View.GONE);
        btnReorderIcon.setVisibility(View.GONE);
    }

    /**
     * Counterpart of reOrderClicked: Done hides and both reorder buttons return.
     */
    public void doneClicked() {
        btnDone.setVisibility(View.GONE);
        btnReorder.setVisibility(View.VISIBLE);
        btnReorderIcon.setVisibility(View.VISIBLE);
    }

    public void onDoneClickListener() {
        doneClicked();
        if (currentFragment instanceof FavouritesFragment)
            ((FavouritesFragment) currentFragment).onDoneClickListener();
    }


    public void onClearClickListener() {
        edtInputSearch.setText("");
    }

    /**
     * Leaves search mode. It restores the title and search button, hides back and the field,
     * clears the text, notifies the fragment and then hides the keyboard.
     */
    public void onBackClickListener() {
        showRightSearchHeader();
        hideLeftHeader();
        txtTitlePage.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.GONE);
        edtInputSearch.setVisibility(View.GONE);
        edtInputSearch.setText("");
        if (currentFragment instanceof FavouritesFragment)
            ((FavouritesFragment) currentFragment).onBackClickListener();
        else if (currentFragment instanceof SearchFragment)
            ((SearchFragment) currentFragment).onBackClickListener();
        KeyboardUtils.hideKeyboard(this);
    }

    public void showListHeader() {
        btnGrid.setVisibility(View.VISIBLE);
        btnList.setVisibility(View.GONE);
        lytReOrdering.setVisibility(View.VISIBLE);
    }

    public void showGridHeader() {
        btnGrid.setVisibility(View.GONE);
        btnList.setVisibility(View.VISIBLE);
        lytReOrdering.setVisibility(View.GONE);
    }

    /**
     * Posted to headerChild so the fragment filters after the TextWatcher callback returns. The
     * fragment type is checked at posting time.
     */
    public void onTextChangedListener(CharSequence s) {
        if (currentFragment instanceof FavouritesFragment)
            headerChild.post(() -> ((FavouritesFragment) currentFragment).onTextChangedListener(s));
        else if (currentFragment instanceof SearchFragment)
            headerChild.post(() -> ((SearchFragment) currentFragment).onTextChangedListener(s));
    }

    private void onTextAfterChanged(Editable s) {
        if (currentFragment instanceof SearchFragment)
            ((SearchFragment) currentFragment).onTextAfterChanged(s);
    }

    public void showKeyboard() {
        edtInputSearch.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(edtInputSearch, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Posted so the click happens after the current UI work; the Done listener set in
     * initFavsAndSearchHeader then runs.
     */
    public void performClickDone() {
        btnGrid.post(() -> btnDone.performClick());
    }


    /**
     * btnBack's listener is reassigned by this method, initFavsAndSearchHeader and
     * initRecentlyPlayedHeader, so whichever ran last decides what back does.
     */
    public void onBackMoreChildClick() {
        btnBack.setOnClickListener(onBackMoreChildClickListener);
    }


    /**
     * Wires the Favourites/Search header buttons and the search field; the hint depends on which
     * fragment is current at call time. The TextWatcher forwards each change to the fragment and
     * marks search true. Enter on key down hides the keyboard and is consumed.
     */
    public void initFavsAndSearchHeader() {
        btnSearch.setOnClickListener(view -> onSearchClickListener());
        btnList.setOnClickListener(view -> onListClickListener());
        btnGrid.setOnClickListener(view -> onGridClickListener());
        btnClear.setOnClickListener(view -> onClearClickListener());
        btnBack.setOnClickListener(view -> onBackClickListener());
        btnReorder.setOnClickListener(view -> onReorderClickListener());
        btnReorderIcon.setOnClickListener(view -> onReorderClickListener());
        btnDone.setOnClickListener(view -> onDoneClickListener());

        edtInputSearch.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        if (currentFragment instanceof FavouritesFragment)
            edtInputSearch.setHint(getString(R.string.search_hint_stations_favourites));
        else if (currentFragment instanceof SearchFragment)
            edtInputSearch.setHint(getString(R.string.search_hint_stations_shows));

        edtInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextChangedListener(s);
                search = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                onTextAfterChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        edtInputSearch.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                KeyboardUtils.hideKeyboard(HomeActivity.this);
                return true;
            }
            return false;
        });
    }

    /**
     * Sends the typed term to the app's own analytics and to Firebase as a standard SEARCH event
     * with content type "station".
     */
    public void sendAnalyticsForSearch() {
        radioApp.analytics.sendAnalyticsEvent("Search", "Stations", edtInputSearch.getText().toString(), 0L);

        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, edtInputSearch.getText().toString());
        analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "station");
        radioApp.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, analyticsBundle);

    }

    /**
     * The back-to-live bar's click listener comes from the Stations fragment; on any other page
     * the listener is left as it was.
     */
    public void setLiveClickListener() {
        if (currentFragment instanceof StationsFragment)
            lytBkToNowplaying.setOnClickListener(((StationsFragment) currentFragment).liveClickListener);
    }

    public void setLogoClickListener() {
        if (currentFragment instanceof StationsFragment)
            logo.setOnClickListener(onLogoClickListener);
    }

    /**
     * Header for Recently Played, plus a back button that hides itself and hands back handling to
     * the fragment.
     */
    public void initRecentlyPlayedHeader() {
        smallLogo.setVisibility(View.VISIBLE);
        if (AimChromecast.getInstance().isRouteAvailable())
            hideHeaderSpace();
        else
            showHeaderSpace();
        btnSearch.setVisibility(View.GONE);


        btnBack.setOnClickListener(v -> {
            btnBack.setVisibility(View.GONE);
            if (currentFragment instanceof RecentlyPlayedFragment)
                ((RecentlyPlayedFragment) currentFragment).onBackClickListener(v);
        });
    }

    /**
     * Highlights one tab icon, with numbering that differs from displayView: 0 Stations, 1
     * Favourites, 2 Search, 3 More. Any other value leaves the icons unchanged.
     */
    public void setTabBar(int pos) {
        switch (pos) {
            case 0:
                btnStations.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navstationsselected));
                btnSearchStations.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navsearch));
                btnFavourites.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navfavourites));
                btnMore.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navmore));
                break;
            case 1:
                btnStations.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navstations));
                btnSearchStations.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navsearch));
                btnFavourites.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navfavouritesselected));
                btnMore.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navmore));
                break;
            case 2:
                btnStations.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navstations));
                btnSearchStations.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navsearchselected));
                btnFavourites.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navfavourites));
                btnMore.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navmore));
                break;
            case 3:
                btnStations.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navstations));
                btnSearchStations.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navsearch));
                btnFavourites.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navfavourites));
                btnMore.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.radioapp_navmoreselected));
                break;
        }
    }

    public void hideHeaderSpace() {
        headerSpace.setVisibility(View.GONE);
    }

    public void showHeaderSpace() {
        headerSpace.setVisibility(View.VISIBLE);
    }

    ////Firebase DB
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) { //during onResume sync

        // Receives the result of the readUser call made in onResume. Nothing happens once the
        // activity is finishing or when no user is signed in, and a missing record returns early.
        // Otherwise syncData runs before setUser. Then the Stations page is refreshed unless an
        // item was clicked, or the Favourites adapters are rebuilt. Errors are logged.
        if (isFinishing() || radioApp == null) {
            return;
        }


        if (radioApp.mAuth != null && radioApp.mAuth.getCurrentUser() != null) {

            radioApp.mAuth.getCurrentUser().getUid();

            try {

                User user = dataSnapshot.getValue(User.class);

                if (user == null) {
                    // User is null, error out
                    return;
                }

                radioApp.syncData(user);

                radioApp.setUser(user);


                if (currentFragment != null) {
                    if (currentFragment instanceof StationsFragment && !((StationsFragment) currentFragment).isItemClicked()) {
                        //update current page
                        ((StationsFragment) currentFragment).updateCurrentPage();
                    } else if (currentFragment instanceof FavouritesFragment) {

                        ((FavouritesFragment) currentFragment).setAdapters();

                    }
                }

            } catch (Exception e) {
                Log.d("Sync error" + e.getLocalizedMessage());
            }

        }
    }

    /**
     * The options-dialog callbacks have no effect on this screen.
     */
    @Override
    public void onAddToFavesClick(int position) {
    }

    @Override
    public void onRecentClick(String station) {
    }

    @Override
    public void onShareClick() {
    }

    /**
     * Failed user reads are ignored, and nothing is synced.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
    }


    /**
     * Errors, buffer timing and metadata from the streaming service are not shown here; only
     * setState drives the player bar.
     */
    @Override
    public void setError(String error) {
    }


    @Override
    public void setTimeToFillBuffer(long buffer) {
    }

    @Override
    public void setMetadata(String metadata) {
    }


    /**
     * Cast audio events drive the same player-bar update as local playback.
     */
    @Override
    public void audioEventReceived(AudioEvent audioEvent) {
        setState(audioEvent.state);
    }

    /**
     * Tab names that checkDeepLink maps deep-link commands onto.
     */
    enum Tab {stations, favourites, search, more}

    /**
     * Accessibility path for Stations. It is ignored when the tab is already open; otherwise it
     * reopens a remembered Recently Played page or the Stations page, then highlights the icon.
     */
    View.OnClickListener onStationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!stationsTabOpened) {
                if (!showRecentlyFromStations)
                    onStationsClickButton(null);
                else {
                    stations = true;
                    search = false;
                    favourites = false;
                    onRecentlyPlayedWithId();
                }
                setTabBar(0);
            }

        }
    };

    /**
     * Unlike the other tab listeners, this has no favouritesTabOpened test.
     * onFavouritesClickButton itself skips the page change when Favourites is already shown.
     */
    View.OnClickListener onFavouritesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!showRecentlyFromFavourites)
                onFavouritesClickButton(null);
            else {
                stations = false;
                search = false;
                favourites = true;
                onRecentlyPlayedWithId();
            }
            setTabBar(1);
        }
    };

    View.OnClickListener onSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!searchTabOpened) {
                if (!showRecentlyFromSearch)
                    onSearchClickButton(null);
                else {
                    stations = false;
                    search = true;
                    favourites = false;
                    onRecentlyPlayedWithId();
                }
                setTabBar(2);
            }
        }
    };

    /**
     * Opens More unless it is already open, and highlights the icon either way.
     */
    View.OnClickListener onMoreClickListener = view -> {
        if (!moreTabOpened)
            onMoreClickButton(null);
        setTabBar(3);
    };

    /**
     * Returns true for every event, so it consumes the whole gesture. While Stations is not shown,
     * finger down highlights the icon and finger up opens a remembered Recently Played page or the
     * Stations page.
     */
    View.OnTouchListener onStationsTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (!(currentFragment instanceof StationsFragment)) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!stationsTabOpened)
                            setTabBar(0);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!stationsTabOpened) {
                            if (!showRecentlyFromStations)
                                onStationsClickButton(null);
                            else {
                                stations = true;
                                search = false;
                                favourites = false;
                                onRecentlyPlayedWithId();
                            }
                        }
                        break;
                }
            }
            return true;
        }
    };

    /**
     * Same pattern for Search, except that it relies on searchTabOpened alone, with no fragment
     * type test.
     */
    View.OnTouchListener onSearchTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!searchTabOpened)
                        setTabBar(2);
                    break;
                case MotionEvent.ACTION_UP:
                    if (!searchTabOpened) {
                        if (!showRecentlyFromSearch)
                            onSearchClickButton(null);
                        else {
                            stations = false;
                            search = true;
                            favourites = false;
                            onRecentlyPlayedWithId();
                        }
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Same pattern for Favourites, skipped entirely while a FavouritesFragment is shown.
     */
    View.OnTouchListener onFavouritesTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (!(currentFragment instanceof FavouritesFragment)) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!favouritesTabOpened)
                            setTabBar(1);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!favouritesTabOpened) {
                            if (!showRecentlyFromFavourites)
                                onFavouritesClickButton(null);
                            else {
                                stations = false;
                                search = false;
                                favourites = true;
                                onRecentlyPlayedWithId();
                            }
                        }
                        break;
                }
            }
            return true;
        }
    };

    /**
     * Same pattern for More, without a Recently Played branch.
     */
    View.OnTouchListener onMoreTouchListener = (view, motionEvent) -> {
        if (!(currentFragment instanceof MoreFragment))
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!moreTabOpened)
                        setTabBar(3);
                    break;
                case MotionEvent.ACTION_UP:
                    if (!moreTabOpened)
                        onMoreClickButton(null);
                    break;
            }
        return true;
    };

    /**
     * onBackMoreChildClick assigns this to btnBack for More's child pages.
     */
    public View.OnClickListener onBackMoreChildClickListener = view -> backMoreChild();

    /**
     * A logo tap on Stations opens Recently Played for the viewed station and remembers it, so
     * tapping the Stations tab later returns there.
     */
    public View.OnClickListener onLogoClickListener = view -> {
        if (currentFragment instanceof StationsFragment) {
            showRecentlyFromStations = true;
            stationIdRecentlyFromStations = radioApp.pageSelectedStation.id;
            onRecentlyPlayed(view);
            stationsTabOpened = true;
            searchTabOpened = false;
            favouritesTabOpened = false;
            moreTabOpened = false;
        }
    };

    /**
     * Handles connectivity broadcasts; one without extras is ignored. When an active network is
     * connected and a feed update has already happened, the feeds restart and this activity
     * re-observes both. A stream is restarted if wasPlaying is set, and the error view hides.
     */
    public BroadcastReceiver connectivityBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected()) {
                            if (loadFeeds) {
                                initFeed(false);
                                radioApp.nowPlayingStationFeed.addObserver(HomeActivity.this);
                                radioApp.stationFeed.addObserver(HomeActivity.this);
                            }
                            if (radioApp.wasPlaying)
                                radioApp.initStream();
                            hideOnError();
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("connectivityBroadcastReceiver");
            }
        }
    };
}
