/*
 * Shows the stations as swipeable pages in a ViewPager, with a favourite toggle, a share action
 * and a switch of the now-playing feed as pages change. The pager's station list is a copy taken
 * by initList, either of all stations or of favourites only, following the "all_stations"
 * preference. onCreateView must run first: it fetches the application object, builds the list and
 * calls setup, whose first init creates the adapter. onResume then binds the page listener in
 * setControls and picks a page; each page change goes through pageSelected. A favourite click
 * writes the change at the start of an animation and flips the button when it finishes,
 * coordinated through idxItemClicked and itemClicked.
 */
package au.com.quavovan.controller.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.HomeActivity;
import au.com.quavovan.controller.activity.RadioAppActivity;
import au.com.quavovan.controller.adapter.HomePagerAdapter;
import au.com.quavovan.model.data.NowPlayingItem;
import au.com.quavovan.model.data.StationItem;
import au.com.quavovan.view.CustomAnimationDrawable;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

@SuppressWarnings("WeakerAccess")
public class StationsFragment extends RadioAppFragment {
    /**
     * Page index captured when a favourite click starts. toggleFavouriteInDB and
     * flipFavouritedStationButtonState act only while the pager still shows this page, so a swipe
     * during the animation leaves the new page untouched.
     */
    private int idxItemClicked = 0;
    private RadioAppMainApplication app;
    /**
     * The pager's own list. Page positions index into it, so stationIndex must search this list
     * rather than the application's maps.
     */
    private ArrayList<StationItem> stations;

    // components
    private ViewPager viewPager;
    private HomePagerAdapter adapter;
    private TextView txtFavouritedStation;
    private ImageButton btnFavouritedStation;
    private LinearLayout lytHomeButtons;
    /**
     * True from the start of the favourite animation until it finishes. The fallback path without
     * animation sets it false at once. Read through isItemClicked.
     */
    private boolean itemClicked = false;

    /**
     * Forwards a tap on the label to the button, so both run the same favourite handler.
     */
    View.OnClickListener onTextFavClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnFavouritedStation.performClick();
        }
    };

    // station add to favourites click listener
    View.OnClickListener onFavClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Clears the foreground image so that only the animation set as the background below
            // is visible while it plays.
            btnFavouritedStation.setImageDrawable(null);

            try {
                // requireNonNull throws if the drawable cannot be loaded, and the cast throws if
                // it is not an AnimationDrawable. Either failure lands in the catch block, which
                // applies the change without animating.
                CustomAnimationDrawable customAnimationDrawable = new CustomAnimationDrawable((AnimationDrawable) Objects.requireNonNull(ContextCompat.getDrawable(app, R.drawable.on_boarding_add_faster))) {
                    @Override
                    public void onAnimationFinish() {
                        // The button is flipped only when the animation ends, so it changes to the
                        // new state after the animation has played rather than before.
                        flipFavouritedStationButtonState();
                        itemClicked = false;
                    }

                    @Override
                    public void start() {
                        super.start();
                        itemClicked = true;
                        // Recorded before toggleFavouriteInDB runs, because that method compares
                        // the current page against this index and does nothing if they differ.
                        idxItemClicked = viewPager.getCurrentItem();
                        toggleFavouriteInDB();
                        ((HomeActivity) Objects.requireNonNull(getActivity())).checkFavsFragment();
                        // Posts the list refresh. In favourites-only mode this may also reapply
                        // the station filter.
                        onFavouritedStationClickButton(null);
                    }
                };
                // setBackgroundDrawable is the older API name for setting a view's background;
                // here it carries the animation.
                v.setBackgroundDrawable(customAnimationDrawable);
                // Plays the frames once instead of looping.
                customAnimationDrawable.setOneShot(true);
                customAnimationDrawable.start();
            } catch (Exception ignore) {
                // Same steps as the animated path, run immediately. The button is flipped straight
                // away and the busy flag is cleared.
                idxItemClicked = viewPager.getCurrentItem();
                toggleFavouriteInDB();
                ((HomeActivity) Objects.requireNonNull(getActivity())).checkFavsFragment();
                onFavouritedStationClickButton(null);

                flipFavouritedStationButtonState();
                itemClicked = false;
            }
        }
    };

    /**
     * Public so the activity can attach it to its live control. Requires app.currentStation and
     * the activity to be non-null. The work is posted to the UI thread because it moves the pager.
     */
    public View.OnClickListener liveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().runOnUiThread(() -> {
                if(app.stationItems.containsKey(app.currentStation.id) && stationIndex(app.currentStation.id) >= 0){
                    // Jumps back to the playing station's page, by its position in the pager's
                    // list. Nothing happens if that station is no longer listed.
                    viewPager.setCurrentItem(stationIndex(app.currentStation.id), true);
                }
            });
        }
    };

    /**
     * The arguments bundle is empty; all state comes from the application object once onCreateView
     * runs.
     */
    public static StationsFragment newInstance() {
        StationsFragment fragment = new StationsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public boolean isItemClicked() {
        return itemClicked;
    }

    /**
     * Linear search by id. Objects.equals lets a null id match a station whose id is null. For
     * example, with stations [A, B, C], C's id gives 2. It returns -1 when the list is null or
     * holds no such id.
     */
    private int stationIndex(String id) {
        if (stations != null) {
            for (int i = 0; i < stations.size(); i++) {
                if (Objects.equals(stations.get(i).id, id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The preference defaults to true, giving all stations. The ArrayList copy is shallow: the
     * pager's list can be reordered or rebuilt independently, but the StationItem objects are
     * shared, so a favourited flag set here is visible through the application's lists too.
     */
    public void initList() {
        // filter favourites only
        if (app.prefs.getBoolean("all_stations", true)) {
            stations = new ArrayList<>(app.orderedStations);
        } else {
            stations = new ArrayList<>(app.orderedFavourites);
        }
    }

    @SuppressWarnings({"CodeBlock2Expr"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The application object is fetched here, not in a constructor. Every other method uses
        // app, so they depend on onCreateView having run.
        if (app == null) {
            app = RadioAppMainApplication.getInstance();
        }

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.page_stations, container, false);

        viewPager = rootView.findViewById(R.id.pager);
        txtFavouritedStation = rootView.findViewById(R.id.txtFavouritedStation);
        btnFavouritedStation = rootView.findViewById(R.id.btnFavouritedStation);
        lytHomeButtons = rootView.findViewById(R.id.lytHomeButtons);

        initList();

        if (stations == null) {
            return rootView;
        }
        // set up the view pager
        setup(((RadioAppActivity) Objects.requireNonNull(getActivity())).getCurrentStationIdx());

        // The cast fails if the host is not a HomeActivity. That failure is ignored and only the
        // logo listener is skipped.
        try {
            ((HomeActivity) getActivity()).setLogoClickListener();
        } catch (Exception ignore) {
        }

        return rootView;
    }

    /**
     * Sets up the pager adapter and the ViewPager itself.
     *
     * @param position the initial position in the view pager that should be selected
     */
    public void setup(int position) {
        // init
        init();

        //noinspection CodeBlock2Expr
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Lifecycle hook that only defers to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Lifecycle hook that only defers to the superclass.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Binds listeners to the view pager and selects the page of the current station.
     */
    public void setControls() {
        if (viewPager != null) {
            // Returning false leaves the touch unconsumed, so the pager still handles swipes.
            viewPager.setOnTouchListener((view, event) -> false);
            // on page change, update the header logo and the alpha of the logo and home buttons
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float v, int i2) {
                    // find the page that the view pager is biased towards
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // v is the scroll offset toward the next page. From 0.49 onward the next
                        // page counts as the target. Example: at position 2 with v = 0.7, the
                        // target is 3 and alpha = 2 * (0.7 - 0.5) = 0.4.
                        if (v >= 0.49f) {
                            position++;
                        }

                        // The increment can step one past the last page, hence the bounds check.
                        if (position < stations.size()) {
                            // alpha runs from -1 at v = 0, through 0 at the midpoint, to 1 as v
                            // nears 1. The logo receives the signed value, while the home buttons
                            // use its absolute value, so they fade out near mid-swipe and return
                            // as a page settles.
                            float alpha = 2 * (v - 0.5f);
                            if (getActivity() instanceof HomeActivity) {
                                ((HomeActivity) getActivity()).setAlphaLogo(alpha);
                            }

                            if (lytHomeButtons != null) {
                                lytHomeButtons.setAlpha(Math.abs(alpha));
                            }
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // show the header logo of the selected station
                    if (stations != null && !stations.isEmpty() && stations.size() > position) {
                        String logoURL = stations.get(position).headerLogoUrl;
                        if (logoURL != null) {
                            if(getActivity() instanceof HomeActivity) {
                               ((HomeActivity) getActivity()).setLogo(logoURL);
                            }
                        }
                        // Stored on the application object, so the next setControls call, for
                        // example on resume, returns to this page first.
                        app.pageSelectedStation = stations.get(position);
                    }
                    StationsFragment.this.pageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Starts as null and stays null only if no candidate exists, in which case the pager
            // is not moved.
            StationItem stationOnViewPagerSelection = null;

            // Page preference: the last selected page, then the station now playing, then the
            // first station. Each must still exist in stationItems and in the pager's list.
            if(app.pageSelectedStation != null &&
                    app.stationItems.containsKey(app.pageSelectedStation.id) && stationIndex(app.pageSelectedStation.id) >= 0){
                stationOnViewPagerSelection = app.pageSelectedStation;
            } else if(app.currentStation != null && app.stationItems.containsKey(app.currentStation.id) && stationIndex(app.currentStation.id) >= 0) {
                stationOnViewPagerSelection = app.currentStation;
            } else if(stations != null && !stations.isEmpty()) {
                stationOnViewPagerSelection = stations.get(0);
            }

            // move the view pager to the chosen station and show its logo
            if (stationOnViewPagerSelection != null) {
                // The index follows the pager's list. The checks above keep it from being -1.
                viewPager.setCurrentItem(stationIndex(stationOnViewPagerSelection.id), true);
                // setLogo needs a HomeActivity. requireNonNull throws if the fragment is detached.
                if(stationOnViewPagerSelection.headerLogoUrl != null) {
                    ((HomeActivity) Objects.requireNonNull(getActivity())).setLogo(stationOnViewPagerSelection.headerLogoUrl);
                }
            }
        }
    }

    /**
     * Re-runs the page-change work for the page already shown, without any scrolling.
     */
    public void updateCurrentPage() {
        pageSelected(viewPager.getCurrentItem());
    }

    /**
     * Updates the favourite state and the now playing feed when the page changes.
     *
     * @param position the selected page
     */
    @SuppressWarnings("ConstantConditions")
    private void pageSelected(int position) {

        // The favourited flag is refreshed from the info manager. The feed is switched only when a
        // feed object exists and the station has a non-empty playout feed URL. Any exception in
        // that block is swallowed, so the activity updates and the button refresh below still run.
        if (stations != null && !stations.isEmpty() && stations.size() >= position) {
            try {
                stations.get(position).favourited = app.infoManager.containsFavouritedStation(stations.get(position).id);

                //noinspection CodeBlock2Expr
                if (app.nowPlayingSongFeed != null &&
                        stations.get(position).playoutFeedUrl != null &&
                        !stations.get(position).playoutFeedUrl.equals("")) {
                    // Stopped before being pointed at the new station and restarted, so the feed
                    // follows the selected page.
                    app.nowPlayingSongFeed.stopFeed();
                    app.nowPlayingSongFeed.setStation(stations.get(position).id, stations.get(position).playoutFeedUrl);
                    app.nowPlayingSongFeed.startFeed();
                }
            } catch (Exception ignored) {
            }

            // Only a HomeActivity host gets its live state and background refreshed.
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).updateBackToLive();
                ((HomeActivity) getActivity()).setHomeBackground();
            }
            // update the favourite button for the selected station
            setFavouritedStationButton();
        }
    }

    @SuppressLint("SetTextI18n")
    @SuppressWarnings("ConstantConditions")
    @Override
    public void init() {

        // The first call builds and attaches the adapter. Later calls only jump to the default
        // station's page and refresh the adapters. initialised is set at the end of this method.
        int idx;
        if (!initialised) {
            // setup adapter
            adapter = new HomePagerAdapter(getChildFragmentManager(), this);
            // 90dp converted to pixels. Example: at a display density of 2.0, i = 180, giving a
            // margin of -180px. The negative margin draws neighbouring pages that much closer, so
            // their edges show beside the current page.
            int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
            viewPager.setPageMargin(-i);
            // With memoryClass above 128, two pages are kept alive on each side of the current
            // one; otherwise only one.
            if (app.memoryClass > 128) {
                viewPager.setOffscreenPageLimit(2);
            } else {
                viewPager.setOffscreenPageLimit(1);
            }

            viewPager.setAdapter(adapter);
            // flipFavouritedStationButtonState casts the button's tag to boolean, so a tag must
            // exist before any flip. It starts false here and is kept in step by
            // setFavouritedStationButton.
            btnFavouritedStation.setTag(false);
            txtFavouritedStation.setTag(false);

            ((HomeActivity) Objects.requireNonNull(getActivity())).updateBackToLive();
            updateCurrentPage();

        } else {
            // select the page of the default station
            if(app.stationFeedItems.get(app.settings.getString("DefaultStationId")) != null) {
                // The index follows the iteration order of stationFeedItems' values, not the
                // pager's stations list. indexOf returns -1 when the value is absent, and that
                // case is mapped to page 0 below.
                idx = new ArrayList<>(app.stationFeedItems.values()).indexOf(
                        app.stationFeedItems.get(app.settings.getString("DefaultStationId")));
            } else{
                idx = 0;
            }
            if(idx == -1){ idx = 0; }
            viewPager.setCurrentItem(idx, false);
            updateAdapters();
        }

        // Bound on every init call, each time replacing the previous listeners.
        btnFavouritedStation.setOnClickListener(onFavClickListener);
        txtFavouritedStation.setOnClickListener(onTextFavClickListener);

        setFavouritedStationButton();
        initialised = true;
    }

    /**
     * Sets the favourite button state if there is a favourite in the array list.
     */
    public void setFavouritedStationButton() {
        // Reads the favourited flag of the current page's station, with a bounds check before the
        // lookup. It uses the selector drawables, unlike the flip method, and sets the tag,
        // selection state and label together.
        if (viewPager != null) {
            //noinspection CodeBlock2Expr
            if (viewPager.getCurrentItem() < stations.size() && stations.get(viewPager.getCurrentItem()).favourited) {
                btnFavouritedStation.setImageDrawable(ContextCompat.getDrawable(app, R.drawable.radioapp_favourite_selector_invert));
                //noinspection CodeBlock2Expr
                btnFavouritedStation.setTag(true);
                txtFavouritedStation.setSelected(true);
                txtFavouritedStation.setText(getString(R.string.stations_favourited));
            } else {
                btnFavouritedStation.setImageDrawable(ContextCompat.getDrawable(app, R.drawable.radioapp_favourite_selector));
                //noinspection CodeBlock2Expr
                btnFavouritedStation.setTag(false);
                txtFavouritedStation.setSelected(false);
                txtFavouritedStation.setText(getString(R.string.stations_add_to_favs));
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void flipFavouritedStationButtonState() {
        try {
            if (idxItemClicked == viewPager.getCurrentItem()) {
                if (btnFavouritedStation != null) {
                    if ((boolean) btnFavouritedStation.getTag()) {
                        btnFavouritedStation.setImageDrawable(ContextCompat.getDrawable(app, R.drawable.radioapp_favourite));
                        //noinspection CodeBlock2Expr
                        btnFavouritedStation.setTag(false);
                        txtFavouritedStation.setSelected(false);
                        txtFavouritedStation.setText(getString(R.string.stations_add_to_favs));
                    } else {
                        btnFavouritedStation.setImageDrawable(ContextCompat.getDrawable(app, R.drawable.radioapp_favouriteselected));
                        //noinspection CodeBlock2Expr
                        btnFavouritedStation.setTag(true);
                        txtFavouritedStation.setSelected(true);
                        txtFavouritedStation.setText(getString(R.string.stations_favourited));
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /*
    Fragment Lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Picks the share text in order. First, a now-playing item with status "playing" whose end
     * time is after the current time becomes a song share. Next, an on-air item with status
     * "current" becomes a show share, with its title as the show name. Otherwise a default text
     * naming the station is used. In each case the placeholders in the configured template are
     * replaced, the native share is opened, and the share is logged to both analytics services.
     */
    @SuppressWarnings("ConstantConditions")
    public void onShareClickButton(View v) {
        Bundle params = new Bundle();

        String shareText = null;
        String artistName = null;
        String title = null;
        boolean showFound = false;
        boolean onAirFound = false;
        if(app.nowPlayingStationItems != null) {
            if (!app.nowPlayingStationItems.isEmpty() && app.nowPlayingStationItems.get(stations.get(viewPager.getCurrentItem()).id) != null) {
                if (Objects.requireNonNull(app.nowPlayingStationItems.get(stations.get(viewPager.getCurrentItem()).id)).nowPlaying != null &&
                        !Objects.requireNonNull(app.nowPlayingStationItems.get(stations.get(viewPager.getCurrentItem()).id)).nowPlaying.isEmpty()) {

                    // Calendar.getInstance() holds the current time, so only a song whose end time
                    // is still ahead counts as playing.
                    Calendar calendar = Calendar.getInstance();
                    for (NowPlayingItem item : Objects.requireNonNull(app.nowPlayingStationItems.get(stations.get(viewPager.getCurrentItem()).id)).nowPlaying) {
                        if ("playing".equals(item.status) && item.getEndTimeInDate() != null) {
                            Date end = item.getEndTimeInDate();
                            if (calendar.getTime().before(end)) {
                                artistName = item.artist;
                                title = item.title;
                                onAirFound = true;

                                break;
                            }
                        }
                    }
                }

                if (!onAirFound && !app.nowPlayingStationItems.isEmpty() && app.nowPlayingStationItems.get(stations.get(viewPager.getCurrentItem()).id) != null) {
                    if (Objects.requireNonNull(app.nowPlayingStationItems.get(stations.get(viewPager.getCurrentItem()).id)).onAir != null &&
                            !Objects.requireNonNull(app.nowPlayingStationItems.get(stations.get(viewPager.getCurrentItem()).id)).onAir.isEmpty()) {

                        for (NowPlayingItem item : Objects.requireNonNull(app.nowPlayingStationItems.get(stations.get(viewPager.getCurrentItem()).id)).onAir) {
                            if ("current".equals(item.status)) {
                                // Taken only when no playing song was found, so a current song
                                // takes priority over the show.
                                showFound = true;

                                artistName = item.artist;
                                title = item.title;

                                break;
                            }
                        }
                    }
                }
            }
        }

        // artistName and title are assigned together only in the two searches above. If both are
        // null, the default station text is used.
        if (artistName != null && title != null) {
            if (onAirFound) {
                shareText = app.config.getValue("text", "nativeShareSong");
                shareText = shareText.replace("#SONG_TITLE#", title);
                shareText = shareText.replace("#ARTIST#", artistName);
                shareText = shareText.replace("#STATION_NAME#", stations.get(viewPager.getCurrentItem()).name);
                // open native chooser
                ((RadioAppActivity) Objects.requireNonNull(getActivity())).share(shareText);
                app.analytics.sendAnalyticsEvent("Share", "Native", stations.get(viewPager.getCurrentItem()).name + " " + title, 0L);

                params.putString(FirebaseAnalytics.Param.ITEM_ID, stations.get(viewPager.getCurrentItem()).id);
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, stations.get(viewPager.getCurrentItem()).name);
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "song");
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "song");
                params.putString("share_text", shareText);

            } else if (showFound) {
                shareText = app.config.getValue("text", "nativeShareShow");
                shareText = shareText.replace("#SHOW_NAME#", title);
                shareText = shareText.replace("#STATION_NAME#", stations.get(viewPager.getCurrentItem()).name);
                // open native chooser
                ((RadioAppActivity) getActivity()).share(shareText);
                app.analytics.sendAnalyticsEvent("Share", "Native", stations.get(viewPager.getCurrentItem()).name + " " + title, 0L);

                params.putString(FirebaseAnalytics.Param.ITEM_ID, stations.get(viewPager.getCurrentItem()).id);
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, stations.get(viewPager.getCurrentItem()).name);
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "show");
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "show");
                params.putString("share_text", shareText);

            } else {
                shareText = app.config.getValue("text", "nativeShareSong");
                shareText = shareText.replace("#SONG_TITLE#", title);
                shareText = shareText.replace("#ARTIST#", artistName);
                shareText = shareText.replace("#STATION_NAME#", stations.get(viewPager.getCurrentItem()).name);
                // open native chooser
                ((RadioAppActivity) getActivity()).share(shareText);
                app.analytics.sendAnalyticsEvent("Share", "Native", stations.get(viewPager.getCurrentItem()).name + " " + title, 0L);

                params.putString(FirebaseAnalytics.Param.ITEM_ID, stations.get(viewPager.getCurrentItem()).id);
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, stations.get(viewPager.getCurrentItem()).name);
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "song");
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "song");
                params.putString("share_text", shareText);
            }
        } else {
            // The fallback text carries only the station name, and its analytics label omits a
            // title.
            shareText = app.config.getValue("text", "nativeDefault");
            shareText = shareText.replace("#STATION_NAME#", stations.get(viewPager.getCurrentItem()).name);

            // open native chooser
            ((RadioAppActivity) getActivity()).share(shareText);
            app.analytics.sendAnalyticsEvent("Share", "Native", stations.get(viewPager.getCurrentItem()).name, 0L);

            params.putString(FirebaseAnalytics.Param.ITEM_ID, stations.get(viewPager.getCurrentItem()).id);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, stations.get(viewPager.getCurrentItem()).name);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "station");
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "station");
            params.putString("share_text", shareText);
        }
        // One Firebase "share" event is logged per click, with whichever content type was chosen
        // above.
        app.firebaseAnalytics.logEvent("share", params);
    }

    /**
     * new Handler() binds to the calling thread's looper, so the refresh runs after the current
     * click handling. In favourites-only mode, removing the last favourite switches the preference
     * back to all stations before the activity reapplies the filter, which avoids an empty pager.
     * In all-stations mode the adapter is only notified, and an IllegalStateException from that
     * call is ignored.
     */
    public void onFavouritedStationClickButton(View v) {
        new Handler().post(() -> {
            if (!app.prefs.getBoolean("all_stations", true)) {
                if (app.stationFavItems.size() == 0) {
                    app.prefs.edit().putBoolean("all_stations", true).apply();
                }
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).applyStationsFilter();
                    }
                }
            } else {
                try {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (IllegalStateException ignored) {
                }
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    public void toggleFavouriteInDB() {
        // Acts only while the pager still shows the page recorded in idxItemClicked. The
        // application's favourite check decides between adding and removing. Three places are kept
        // in step: the application's store, the item's favourited flag, and the stationFavItems
        // map.
        if (viewPager.getCurrentItem() == idxItemClicked) {
            if (stations != null && !stations.isEmpty() && stations.size() > idxItemClicked) {
                if (stations.get(idxItemClicked) != null) {
                    StationItem station = stations.get(idxItemClicked);

                    if (app.hasFavouritedStation(station.id)) {
                        // remove from favourites
                        app.removeFavouritedStation(station.id, station.name);
                        stations.get(idxItemClicked).favourited = false;
                        app.stationFavItems.remove(station.id);
                    } else {
                        // add to favourites
                        app.addFavouritedStation(station);
                        stations.get(idxItemClicked).favourited = true;
                        app.stationFavItems.put(station.id, station);
                    }

                }
            }
        }
    }

    /**
     * Play and pause both just refresh the pages through updateAdapters.
     */
    public void onPlayClickButton() {
        updateAdapters();
    }

    public void onPauseClickButton() {
        updateAdapters();
    }

    /**
     * Notifies the adapter and then the pager's attached adapter, which must be non-null once the
     * pager exists. Before init has run, adapter is null and nothing happens.
     */
    public void updateAdapters() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (viewPager != null) {
                viewPager.getAdapter().notifyDataSetChanged();
                adapter.getRegisteredFragment(viewPager.getCurrentItem());
            }
        }
    }

    /**
     * Requires a HomeActivity host. The order matters: the live listener is attached first, then
     * the button shows the current page's state, and setControls binds the page listener and moves
     * to the chosen page.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setLiveClickListener();
        setFavouritedStationButton();
        setControls();
    }

    public ViewPager getmViewPager() {
        return viewPager;
    }

    /**
     * Replaces the pager that every method here reads. No adapter or listener is attached to the
     * new pager by this setter.
     */
    public void setmViewPager(ViewPager mViewPager) {
        this.viewPager = mViewPager;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Glide.get(app).clearMemory();
        } catch (Exception ignored) {
        }
    }

}
