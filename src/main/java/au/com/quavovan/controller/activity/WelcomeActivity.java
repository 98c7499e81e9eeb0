/*
 * Runs the first-run onboarding tutorial: a welcome panel, a location step that asks for runtime
 * location permission or falls back to a postcode screen, a grid of stations for choosing
 * favourites, and a last panel before leaving for another screen (or just closing when the
 * welcome_from_more preference is set). The int stepNumber decides what getStarted and skipWelcome
 * do, and the permission result, the postcode result, the feed callback and retry all move it. The
 * location and postcode paths start the station feed after a 2000 ms delay. When the feed notifies
 * this activity through update, the items are stored on the shared application object, a current
 * station is chosen, and getStarted is called to show the grid. Two chained timers show a toast
 * and then an error view with a retry button if the feed is slow. onDestroy detaches the location
 * listener and the feed observer, cancels the timers and the hand hint, and clears the view
 * fields.
 */
package au.com.quavovan.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.adapter.WelcomeAdapter;
import au.com.quavovan.fbauth.controller.activity.LoginSignUpActivity;
import au.com.quavovan.listener.CheckLocationListener;
import au.com.quavovan.model.data.StationItem;
import au.com.quavovan.util.Utils;
import au.com.quavovan.view.LockableScrollView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.renvolia.framework.utils.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Implements CheckLocationListener so the application object can call onLocationSet or
 * onLocationError back. It is registered in getLocationAndStations and in the permission result,
 * and cleared in showLoginActivity and onDestroy. update is overridden so the activity receives
 * the station feed's notifications once it has been added as an observer.
 */
public class WelcomeActivity extends RadioAppActivity implements CheckLocationListener {

    /**
     * Whether this activity is currently started (visible to the user)
     */
    public static boolean active = false;

    @Override
    public void onStart() {
        super.onStart();
        active = true; // <-- Activity will be visible to user
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false; // <-- Activity has been stopped
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Applies the right-to-left slide to the transition into this screen; showLoginActivity
        // uses the same pair when it leaves for HomeActivity.
        WelcomeActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        Log.d("onCreate ()");
        super.onCreate(savedInstanceState);
        // Check if app is initilised
        if ((app == null) || (!app.frameworkInitialised)) {
            // When the framework is not ready, the activity closes before setContentView and
            // initControls. Every view field then stays null, which the null-guarded methods such
            // as hideLoading and showOnError allow for.
            finish();
            return;
        }
        setContentView(R.layout.page_welcome);
        // Fetched only when still null. initControls reads radioApp.stationFeedItems, so this has
        // to come before it.
        if (radioApp == null)
            radioApp = RadioAppMainApplication.getInstance();
        initControls();
        app.analytics.sendAnalyticsEvent("Onboarding", "Tutorial Start", "Welcome", 0);
        Bundle params = new Bundle();
        radioApp.firebaseAnalytics.logEvent("onboard_tutorial_start", params);
        // Reset so that the first location callback after creation can still start the feed; see
        // onLocationSet.
        locationChecked = false;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private RecyclerView.LayoutManager gridLayoutManager;
    private RelativeLayout lytWelcomeBody, onLoading, lytMainLoading, onError;
    private TextView txtWelcomeTitle1, txtWelcomeTitle2, txtOnErrorTitle, txtOnErrorDescription;
    private RelativeLayout lytWrapTextStep0, lytWrapTextStep1, lytWrapTextStep2, lytWrapTextStep3, lytLastStep;
    private RecyclerView recWelcomeItems;
    private Button btnGetStarted, btnSkip, btnRetry;
    /**
     * Station list shown in the grid, ordered by the saved playlist key. It is rebuilt in
     * skipWelcome at step 2 after the feed reloads.
     */
    private Collection<StationItem> stationFeedItems;
    private WelcomeAdapter welcomeAdapter;
    private ScrollView scrMain;
    private ImageView imgHand;
    /**
     * Shimmer currently running on the loading text. It is replaced on each showLoading and
     * cancelled in onDestroy.
     */
    private Shimmer shimmer;
    private ShimmerTextView txtRadioAppShimmer;

    /**
     * Binds every view and wires the two buttons. It starts on the welcome panel with the loading
     * and error views hidden, fills the three-column grid from the stations the application
     * already holds, and locks the scroll view at the top. It must run after setContentView, since
     * each findViewById looks in that layout.
     */
    private void initControls() {
        lytWelcomeBody = (RelativeLayout) findViewById(R.id.lytWelcomeBody);
        lytWrapTextStep0 = (RelativeLayout) findViewById(R.id.lytWrapTextStep0);
        txtWelcomeTitle1 = (TextView) findViewById(R.id.txtWelcomeTitle1);
        txtWelcomeTitle2 = (TextView) findViewById(R.id.txtWelcomeTitle2);
        lytWrapTextStep1 = (RelativeLayout) findViewById(R.id.lytWrapTextStep1);
        lytWrapTextStep2 = (RelativeLayout) findViewById(R.id.lytWrapTextStep2);
        lytWrapTextStep3 = (RelativeLayout) findViewById(R.id.lytWrapTextStep3);
        recWelcomeItems = (RecyclerView) findViewById(R.id.recWelcomeItems);
        lytLastStep = (RelativeLayout) findViewById(R.id.lytLastStep);
        imgHand = (ImageView) findViewById(R.id.imgHand);
        txtRadioAppShimmer = (ShimmerTextView) findViewById(R.id.txtRadioAppShimmer);
        onError = (RelativeLayout) findViewById(R.id.onError);
        btnRetry = (Button) findViewById(R.id.btnRetry);
        txtOnErrorTitle = (TextView) findViewById(R.id.txtOnErrorTitle);
        txtOnErrorDescription = (TextView) findViewById(R.id.txtOnErrorDescription);
        onLoading = (RelativeLayout) findViewById(R.id.onLoading);
        lytMainLoading = (RelativeLayout) findViewById(R.id.lytMainLoading);
        scrMain = (ScrollView) findViewById(R.id.scrMain);
        btnGetStarted = (Button) findViewById(R.id.btnGetStarted);
        btnSkip = (Button) findViewById(R.id.btnSkip);

        btnGetStarted.setOnClickListener((view) -> getStarted());
        // Skip records that the user skipped, which lets the favourites step (stepNumber 3 in
        // getStarted) move on with no favourites chosen. Apart from that flag, both buttons run
        // the same getStarted step.
        btnSkip.setOnClickListener((view) -> {
            userHasSkipped = true;
            getStarted();
        });

        onLoading.setVisibility(View.GONE);
        onError.setVisibility(View.GONE);
        lytMainLoading.setVisibility(View.GONE);
        txtOnErrorTitle.setText(getString(R.string.results_oops1));
        txtOnErrorDescription.setText(getString(R.string.on_error_description_full));

        lytWelcomeBody.setVisibility(View.VISIBLE);
        recWelcomeItems.setHasFixedSize(false);
        recWelcomeItems.setNestedScrollingEnabled(false);
        // Three columns, so six stations fill two rows.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recWelcomeItems.setLayoutManager(gridLayoutManager);
        // orderBySavedPlaylist returns a Collection, and the cast on the next line needs it to be
        // an ArrayList at runtime; any other type throws ClassCastException here at startup.
        stationFeedItems = radioApp.orderBySavedPlaylist(radioApp.stationFeedItems.values(), "user_playlist_key");
        welcomeAdapter = new WelcomeAdapter(getApplicationContext(), (ArrayList<StationItem>) stationFeedItems, null);
        // This later call replaces the false set above before any layout pass runs, so the grid is
        // treated as fixed size.
        recWelcomeItems.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views built, so scrolling back over recent rows reuses
        // them without rebinding.
        recWelcomeItems.setItemViewCacheSize(20);
        recWelcomeItems.setDrawingCacheEnabled(true);
        recWelcomeItems.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recWelcomeItems.setAdapter(welcomeAdapter);

        scrMain.setFadingEdgeLength(200);
        // Both runnables are queued behind the current layout work and then move the content up,
        // so the tutorial opens on its first panel rather than at a restored scroll offset.
        scrMain.post(new Runnable() {
            @Override
            public void run() {
                scrMain.scrollTo(0, scrMain.getTop());
            }
        });
        scrMain.post(new Runnable() {
            @Override
            public void run() {
                scrMain.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        ((LockableScrollView) scrMain).setScrollingEnabled(false);
        // The listener stays for the life of the view tree, so every later layout pass, including
        // those of the favourites grid, calls fullScroll(FOCUS_UP) again.
        scrMain.getViewTreeObserver().addOnGlobalLayoutListener(() -> scrMain.fullScroll(ScrollView.FOCUS_UP));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs skipWelcome, which acts only at stepNumber 2, at stepNumber above 3, or while
        // a location reload is pending. Every key returns false, and super.onKeyDown is not
        // called.
        Log.d("onKeyDown()");

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            skipWelcome();
            return false;
        }

        return false;
    }

    /**
     * Tutorial position: 0 is the welcome text, 1 the location explanation, 2 waiting for the
     * station feed, 3 the favourites grid, and 4 or more the last panel. getStarted, skipWelcome,
     * the permission and postcode results and retry all change it.
     */
    private int stepNumber = 0;
    /**
     * Set by update when a non-empty feed arrives, and cleared each time a delayed feed load
     * starts. Both timer tasks do nothing once it is true.
     */
    private boolean stationsLoaded = false;
    /**
     * True while a location-driven reload is pending. While it is set, skipWelcome reloads the
     * feed instead of moving on, and update clears it before advancing.
     */
    private boolean changeLocation = false;
    /**
     * Set only when the postcode screen returns RESULT_OK with no postcode stored; skipLocation
     * acts only when it is true.
     */
    private boolean permissionDenied = false;
    /**
     * Lets only one location callback start a load. onCreate sets it false; getLocationAndStations
     * and the callbacks set it true.
     */
    private boolean locationChecked = false;
    private boolean userHasSkipped = false;

    /**
     * Moves the tutorial on outside the button flow. Unless a location reload is pending (or
     * welcome_from_more is set), it shows the grid at stepNumber 2, ends the tutorial above 3, and
     * does nothing at 0, 1 or 3. With a reload pending, it shows the loader and restarts the feed,
     * whose update call comes back here through getStarted.
     */
    public void skipWelcome() {
        if (!changeLocation || (radioApp.prefs.contains("welcome_from_more") && radioApp.prefs.getBoolean("welcome_from_more", false))) {
            if (stepNumber == 2) {
                // Read again from the application because update has just replaced
                // radioApp.stationFeedItems. A new adapter is built for the new list instead of
                // reusing the one from initControls.
                stationFeedItems = radioApp.orderBySavedPlaylist(radioApp.stationFeedItems.values(), "user_playlist_key");
                // runOnUiThread runs the block at once on the UI thread and posts it otherwise, so
                // these view changes happen on the UI thread whichever thread reached this point.
                runOnUiThread(() -> {
                    onLoading.setVisibility(View.GONE);
                    scrMain.setVisibility(View.VISIBLE);
                    welcomeAdapter = new WelcomeAdapter(getApplicationContext(), (ArrayList<StationItem>) stationFeedItems, null);
                    recWelcomeItems.setAdapter(welcomeAdapter);
                    lytWrapTextStep1.setVisibility(View.GONE);
                    txtWelcomeTitle2.setText(getString(R.string.welcome_title_favourites));
                    lytWrapTextStep2.setVisibility(View.VISIBLE);
                    btnSkip.setVisibility(View.VISIBLE);
                    btnGetStarted.setText(getString(R.string.welcome_done));
                    ((LockableScrollView) scrMain).setScrollingEnabled(true);
                    lytWelcomeBody.setVisibility(View.VISIBLE);
                    btnGetStarted.setVisibility(View.VISIBLE);
                    welcomeAdapter.setFavButtonVisible(true);
                    scrMain.post(new Runnable() {
                        @Override
                        public void run() {
                            scrMain.scrollTo(0, scrMain.getTop());
                        }
                    });
                    scrMain.post(new Runnable() {
                        @Override
                        public void run() {
                            scrMain.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    // Incremented inside the runnable, so stepNumber reaches 3 only when the grid
                    // is shown. The next Done tap then runs getStarted's favourites check.
                    stepNumber++;
                });
            } else if (stepNumber > 3) {
                if (isLoggedIn()) {//For users already logged in to app.
                    // on_welcome_shown and initial_run are also written in showLoginActivity, so
                    // both exits mark the tutorial as seen.
                    radioApp.prefs.edit().putBoolean("on_welcome_shown",
                            true).apply();
                    radioApp.prefs.edit().putBoolean("initial_run",
                            true).apply();
                    radioApp.generateNearByStations();
                    // With welcome_from_more set, finish() returns to whatever screen opened this
                    // one; otherwise showMainActivity is called.
                    if (radioApp.prefs.contains("welcome_from_more") && radioApp.prefs.getBoolean("welcome_from_more", false)) {
                        finish();
                    } else {
                        showMainActivity();
                    }
                } else {//User still needs to login
                    showLoginActivity();
                }
            }
        } else {
            // A location reload is pending: show the loader, restart the feed with no delay, and
            // observe it so update picks up the result.
            showLoading();
            initStationFeed(false);
            radioApp.stationFeed.addObserver(this);
        }
    }

    public void hideLoading() {
        // Each view is null-checked because onDestroy sets these fields to null, and a runnable
        // posted earlier can run after that.
        runOnUiThread(() -> {
            if (onLoading != null) {
                onLoading.setVisibility(View.GONE);
            }
            if (onError != null) {
                onError.setVisibility(View.GONE);
            }
            if ((lytWelcomeBody != null) && (btnGetStarted != null)) {
                lytWelcomeBody.setVisibility(View.VISIBLE);
                btnGetStarted.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Unlike hideLoading, this runs on the calling thread and does not null-check the main views.
     * It must therefore be called on the UI thread while the views are bound.
     */
    public void showLoading() {
        onLoading.setVisibility(View.VISIBLE);
        lytMainLoading.setVisibility(View.VISIBLE);
        lytWelcomeBody.setVisibility(View.GONE);
        btnGetStarted.setVisibility(View.GONE);
        btnSkip.setVisibility(View.GONE);
        if (onError != null) {
            onError.setVisibility(View.GONE);
        }
        Typeface typeFaceR = Typeface.createFromAsset(getAssets(), "fonts/Geogtq-Rg.otf");
        txtRadioAppShimmer.setTypeface(typeFaceR);

        // A call made while the shimmer is still animating cancels it before a new one starts.
        if (shimmer != null && shimmer.isAnimating()) {
            shimmer.cancel();
        }
        shimmer = new Shimmer();
        // Each shimmer sweep takes 2000 ms.
        shimmer.setDuration(2000);
        shimmer.start(txtRadioAppShimmer);

    }

    /**
     * Advances the tutorial by one step, from the Get started and Skip buttons and from update. At
     * 0 it slides the welcome text away, at 1 it asks for location, and at 3 it checks favourites
     * and moves to the last panel. stepNumber 2 and stepNumber 4 or more both log the completion
     * events and end in skipWelcome.
     */
    public void getStarted() {
        if (stepNumber == 0) {
            // Slides the panel left by its own width. For example, a 1080 px wide panel moves from
            // translationX 0 to -1080, off screen.
            ObjectAnimator translation = ObjectAnimator.ofFloat(lytWrapTextStep0, "translationX", 0, lytWrapTextStep0.getWidth() * -1);
            translation.start();
            // The listener is added right after start(). The panel is hidden and the next panel
            // chosen only when the slide ends.
            translation.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    lytWrapTextStep0.setVisibility(View.GONE);
                    // From API 23, location is a runtime permission. If everything is already
                    // granted, the explanation panel is skipped and the feed loaded straight away;
                    // otherwise the explanation is shown and the next tap requests the
                    // permissions.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkPermissions()) {
                            showLoading();
                            getLocationAndStations(false);
                            // Assigned 2 rather than incremented, because the increment after
                            // start() has already made stepNumber 1 by the time this fires. update
                            // then calls getStarted, which at 2 reaches the grid through
                            // skipWelcome.
                            stepNumber = 2;
                            app.analytics.sendAnalyticsEvent("Onboarding", "Tutorial Step Skip", "Location", 0);
                            Bundle params = new Bundle();
                            params.putBoolean("enabled", false);
                            radioApp.firebaseAnalytics.logEvent("location_info", params);
                        } else {
                            txtWelcomeTitle1.setText(getString(R.string.welcome_title_location));
                            lytWrapTextStep1.setVisibility(View.VISIBLE);
                            btnGetStarted.setText(getString(R.string.welcome_ok_got_it));
                            app.analytics.sendAnalyticsEvent("Onboarding", "Tutorial Step Complete", "Location", 0);
                            Bundle params = new Bundle();
                            params.putString("step_name", "location");
                            radioApp.firebaseAnalytics.logEvent("onboard_tutorial_step_complete", params);
                        }
                    } else {
                        // Below API 23 the permissions come with installation, so the favourites
                        // panel is shown at once and the feed loaded with fallback true. Unless
                        // welcome_from_more is set, changeLocation makes a Back press during
                        // loading restart the feed through skipWelcome.
                        if (!radioApp.prefs.contains("welcome_from_more") || !radioApp.prefs.getBoolean("welcome_from_more", false)) {
                            changeLocation = true;
                        }
                        lytWrapTextStep1.setVisibility(View.GONE);
                        txtWelcomeTitle2.setText(getString(R.string.welcome_title_favourites));
                        lytWrapTextStep2.setVisibility(View.VISIBLE);
                        btnSkip.setVisibility(View.VISIBLE);
                        btnGetStarted.setText(getString(R.string.welcome_done));
                        ((LockableScrollView) scrMain).setScrollingEnabled(true);
                        scrMain.post(new Runnable() {
                            @Override
                            public void run() {
                                welcomeAdapter.setFavButtonVisible(true);
                            }
                        });
                        app.analytics.sendAnalyticsEvent("Onboarding", "Tutorial Step Skip", "Location", 0);
                        Bundle params = new Bundle();
                        params.putBoolean("enabled", false);
                        radioApp.firebaseAnalytics.logEvent("location_info", params);
                        showLoading();
                        getLocationAndStations(true);
                        stepNumber = 2;
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });
            // Runs right after start(), so stepNumber is 1 while the slide plays; a second tap
            // during the slide goes to the stepNumber 1 branch.
            stepNumber++;
        } else if (stepNumber == 1) {
            if (Build.VERSION.SDK_INT >= 23) {
                // Requests only when something is still missing; if everything is granted, the tap
                // does nothing at this step.
                if (!checkPermissions()) {
                    requestPermissions();
                }
            } else {
                // Below API 23, stepNumber is 1 only while the step 0 slide is still running, so
                // this branch is reached by a tap during that slide. stepNumber is left unchanged
                // here.
                showLoading();
                getLocationAndStations(false);
            }
        } else if (stepNumber == 3) {
            hideLoading();
            // The favourites step needs at least one favourite unless Skip was pressed. Otherwise
            // a toast asks for one and stepNumber stays 3.
            if (radioApp.hasFavourites() || userHasSkipped) {
                runOnUiThread(() -> {
                    scrMain.scrollTo(0, scrMain.getTop());
                    scrMain.post(new Runnable() {
                        @Override
                        public void run() {
                            scrMain.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    btnSkip.setVisibility(View.GONE);
                });
                // The grid and the step 2 text slide left together. When their ends fire, the last
                // panel replaces them and the hand hint starts.
                ObjectAnimator outAnimation = ObjectAnimator.ofFloat(recWelcomeItems, "translationX", 0, recWelcomeItems.getWidth() * -1);
                outAnimation.start();
                outAnimation.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        recWelcomeItems.setVisibility(View.GONE);
                        lytLastStep.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                });
                outAnimation = ObjectAnimator.ofFloat(lytWrapTextStep2, "translationX", 0, lytWrapTextStep2.getWidth() * -1);
                outAnimation.start();
                outAnimation.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        lytWrapTextStep1.setVisibility(View.GONE);
                        lytWrapTextStep2.setVisibility(View.GONE);
                        lytWrapTextStep3.setVisibility(View.VISIBLE);
                        ((LockableScrollView) scrMain).setScrollingEnabled(false);
                        // Reads welcome_finished when favourites exist, and continue_to_app when
                        // the user skipped with none.
                        btnGetStarted.setText(radioApp.hasFavourites() ? getString(R.string.welcome_finished)
                                : getString(R.string.continue_to_app));
                        app.analytics.sendAnalyticsEvent("Onboarding", "Tutorial Step Complete", "Favourites", 0);
                        Bundle params = new Bundle();
                        params.putString("step_name", "favourites");
                        radioApp.firebaseAnalytics.logEvent("onboard_tutorial_step_complete", params);
                        startHandAnim();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                });
                // Incremented as soon as the slides start, so the next tap reaches the final else
                // branch even before they end.
                stepNumber++;
            } else {
                displayToast("Please add one or more favourite stations before continuing...");
            }
        } else {
            // Reached at stepNumber 2 from update once the feed has loaded, and at 4 or more from
            // the last panel's button. skipWelcome then chooses what to do by stepNumber.
            app.analytics.sendAnalyticsEvent("Onboarding", "Tutorial Step Complete", "Complete", 0);
            Bundle params = new Bundle();
            radioApp.firebaseAnalytics.logEvent("onboard_tutorial_complete", params);
            skipWelcome();
        }
    }

    /**
     * Called only from onActivityResult after permissionDenied is set and stepNumber is forced to
     * 3. It shows the favourites panel without sliding the location panel away, so the next Done
     * tap runs the favourites check with no feed reload.
     */
    private void skipLocation() {
        if (permissionDenied) {
            runOnUiThread(() -> {
                lytWrapTextStep1.setVisibility(View.GONE);
                txtWelcomeTitle2.setText(getString(R.string.welcome_title_favourites));
                lytWrapTextStep2.setVisibility(View.VISIBLE);

                btnSkip.setVisibility(View.VISIBLE);
                btnGetStarted.setText(getString(R.string.welcome_done));
                ((LockableScrollView) scrMain).setScrollingEnabled(true);
                welcomeAdapter.setFavButtonVisible(true);

            });
        }
    }

    /**
     * From Lollipop, location counts as enabled unless LOCATION_MODE is off. If the setting cannot
     * be read, locationMode stays 0, which is LOCATION_MODE_OFF, so the result is false. Older
     * versions treat any non-empty list of allowed providers as enabled, and null or an empty
     * string as disabled.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }


    }

    /**
     * Starts a location lookup when location services are on, then always schedules the feed load
     * 2000 ms later and arms the slow-feed toast timer. With services off, no lookup starts but
     * the feed still loads. The fallback flag is passed unchanged to initStationFeed.
     */
    private void getLocationAndStations(boolean fallback) {
        // Set first so that a callback from this lookup does not start a second load through
        // onLocationSet or onLocationError.
        locationChecked = true;
        if (isLocationEnabled(getApplicationContext())) {
            radioApp.setCheckLocationListener(this);
            radioApp.checkLocation();
        }


        // The no-argument Handler binds to the calling thread's Looper. It is separate from the
        // handler field that the feed timers use, so stopFeedTimer and onDestroy do not remove
        // this delayed load.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            // Cleared only when the load actually starts, so the timers see false until update
            // receives items.
            stationsLoaded = false;
            initStationFeed(fallback);
            radioApp.stationFeed.addObserver(WelcomeActivity.this);
        }, 2000);

        //SHOW A TOAST MSG IF STATION FEED DOES NOT RETURN RESULTS IN TIME
        int feedToastMsgSecs = radioApp.config.hasValue("misc", "feedToastMsgSecs") && radioApp.config.getValue("misc", "feedToastMsgSecs") != null && !radioApp.config.getValue("misc", "feedToastMsgSecs").isEmpty() ? Integer.parseInt(radioApp.config.getValue("misc", "feedToastMsgSecs")) : 10;
        // Config misc/feedToastMsgSecs overrides the 10 s default when present and non-empty. It
        // goes to Integer.parseInt as is, so it must be a decimal integer; a value such as abc
        // would throw NumberFormatException here.
        setFeedTimer(feedToastMsgSecs);

    }

    /*
    show toast msg for stations feed
     */
    protected void setFeedTimer(long durationSecs) {
        // Removing before posting keeps at most one toast task pending, so a second call restarts
        // the countdown. Seconds become milliseconds: 10 gives 10000 ms. If the handler field is
        // null, nothing is scheduled.
        Log.d("setFeedTimer(" + durationSecs + ")");
        if (handler != null) {
            handler.removeCallbacks(onFeedTimerTask);
            handler.postDelayed(onFeedTimerTask, durationSecs * 1000);
        }
    }

    /*
    show onError layout
     */
    protected void setFeedTimeOutTimer(long durationSecs) {
        // Same one-pending rule as setFeedTimer, applied to the task that gives up on the feed.
        Log.d("setFeedTimer(" + durationSecs + ")");
        if (handler != null) {
            handler.removeCallbacks(onFeedTimeOutTimerTask);
            handler.postDelayed(onFeedTimeOutTimerTask, durationSecs * 1000);
        }
    }

    /**
     * First stage: if the feed is still missing when this fires, show the message and arm the
     * timeout stage.
     */
    private Runnable onFeedTimerTask = () -> {
        if (!stationsLoaded) {
            showToastMsg();
        }
    };

    /**
     * Second stage: stop the feed and show the error view with its retry button. A feed that
     * arrived in between has set stationsLoaded, and the task then does nothing.
     */
    private Runnable onFeedTimeOutTimerTask = () -> {
        if (!stationsLoaded) {
            radioApp.stationFeed.stopFeed();
            showOnError();
        }
    };

    protected void stopFeedTimeOutTimer() {
        // Called from update once items arrive and from onDestroy. It removes only pending tasks.
        Log.d("stopAlertTimer()");
        if (handler != null && onFeedTimeOutTimerTask != null) {
            handler.removeCallbacks(onFeedTimeOutTimerTask);
        }
    }

    protected void stopFeedTimer() {
        Log.d("stopAlertTimer()");
        if (handler != null && onFeedTimerTask != null) {
            handler.removeCallbacks(onFeedTimerTask);
        }
    }

    private void showToastMsg() {
        String feedToastMsg = getApplicationContext().getResources().getString(R.string.feed_toast_message);
        // Config misc/feedToastMsg replaces the built-in string when present and non-empty.
        feedToastMsg = radioApp.config.hasValue("misc", "feedToastMsg") && radioApp.config.getValue("misc", "feedToastMsg") != null && !radioApp.config.getValue("misc", "feedToastMsg").isEmpty() ? radioApp.config.getValue("misc", "feedToastMsg") : feedToastMsg;
        Toast.makeText(getApplicationContext(), feedToastMsg, Toast.LENGTH_SHORT).show();
        //SHOW ONERROR IF THE FEED STILL HAS NOT LOADED AFTER THE TIMEOUT
        // A stored stationsFeedTimeOutSecs that is not a decimal integer falls back to the
        // default of 20 s.
        int stationsFeedTimeOutSecs = radioApp.config.getIntValue("misc", "stationsFeedTimeOutSecs", 20);
        setFeedTimeOutTimer(stationsFeedTimeOutSecs);
    }

    /**
     * Same delayed feed load as getLocationAndStations, but with no location lookup, no change to
     * locationChecked and no toast timer. Used after a postcode has been entered.
     */
    private void getLocationAndStationsWithoutLocation(boolean fallback) {
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            stationsLoaded = false;
            initStationFeed(fallback);
            radioApp.stationFeed.addObserver(WelcomeActivity.this);
        }, 2000);
    }

    /**
     * True only when fine, coarse and background location are all granted; a single missing one,
     * such as background location alone, gives false. The list is built only to test whether it is
     * empty.
     */
    private boolean checkPermissions() {

        int permissionLocation = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionLocationFINE = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionLocationBG = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionLocationFINE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (permissionLocationBG != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Requests only the permissions not yet granted. From Android 11, where background location
     * cannot be asked with foreground location, it is asked only once foreground location is
     * granted. When all are granted, no dialog opens and
     * onRequestPermissionsResult is not called.
     */
    private void requestPermissions() {
        int permissionLocation = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionLocationFINE = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionLocationBG = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionLocationFINE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // Example on Android 11 with nothing granted: the first request asks for fine and coarse
        // only. Once both are granted, a later call asks for background location alone.
        if (permissionLocationBG != PackageManager.PERMISSION_GRANTED
                && (listPermissionsNeeded.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.R)) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // REQUEST_ID_MULTIPLE_PERMISSIONS is 1, and onRequestPermissionsResult handles only
            // that code.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                            (new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Display toast
     */
    protected void displayToast(final String msg) {
        // Posts through runOnUiThread so it can be called from a non-UI thread. It uses
        // LENGTH_LONG, unlike the feed toast.
        WelcomeActivity.this.runOnUiThread(() -> {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Every permission starts as granted in the map and is overwritten only by those in this
        // request. For example, a request for background location alone that is denied still
        // passes the test below, because fine and coarse keep their granted defaults.
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with all location permissions
                perms.put(android.Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    if ((perms.get(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                            || perms.get(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Granted: a location reload is marked pending, the lookup starts, and the
                        // explanation slides away to the favourites panel. stepNumber moves from 1
                        // to 2 and the loader is shown. No feed load starts in this method; with
                        // locationChecked still false, the first location callback starts it.
                        changeLocation = true;
                        radioApp.setCheckLocationListener(this);
                        radioApp.checkLocation();

                        ObjectAnimator translation = ObjectAnimator.ofFloat(lytWrapTextStep1, "translationX", 0, lytWrapTextStep1.getWidth() * -1);
                        translation.start();
                        translation.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                lytWrapTextStep1.setVisibility(View.GONE);
                                lytWrapTextStep2.setVisibility(View.VISIBLE);
                                txtWelcomeTitle2.setText(getString(R.string.welcome_title_favourites));
                                btnGetStarted.setText(getString(R.string.welcome_done));
                                ((LockableScrollView) scrMain).setScrollingEnabled(true);
                                scrMain.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        welcomeAdapter.setFavButtonVisible(true);
                                    }
                                });
                                app.analytics.sendAnalyticsEvent("Onboarding", "Tutorial Step Complete", "Location", 0);
                                Bundle params = new Bundle();
                                params.putString("step_name", "location");
                                radioApp.firebaseAnalytics.logEvent("onboard_tutorial_step_complete", params);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }
                        });
                        stepNumber++;

                        app.analytics.sendAnalyticsEvent("Location Info", "", "enabled", 0);
                        Bundle params = new Bundle();
                        params.putBoolean("enabled", true);
                        radioApp.firebaseAnalytics.logEvent("location_info", params);
                        showLoading();
                        // Permission Denied
                    } else {
                        // Denied: log the skip and ask for a postcode instead. The answer comes
                        // back in onActivityResult with request code 111.
                        app.analytics.sendAnalyticsEvent("Onboarding", "Tutorial Step Skip", "Location", 0);
                        Bundle params = new Bundle();
                        params.putBoolean("enabled", false);
                        radioApp.firebaseAnalytics.logEvent("location_info", params);
                        Intent getPostcode = new Intent(this, PostcodeActivity.class);
                        startActivityForResult(getPostcode, 111);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Only a RESULT_OK return from the postcode screen is handled. Any other result leaves the
        // location panel in place at stepNumber 1.
        if (requestCode == 111 && resultCode == RESULT_OK) {

            // A stored, non-empty location_postcode counts as a postcode. With one, the tutorial
            // moves to the favourites panel and loads stations without a location lookup.
            if (radioApp.prefs.contains("location_postcode") && radioApp.prefs.getString("location_postcode", null) != null && !radioApp.prefs.getString("location_postcode", null).isEmpty()) {
                showLoading();
                ObjectAnimator translation = ObjectAnimator.ofFloat(lytWrapTextStep1, "translationX", 0, lytWrapTextStep1.getWidth() * -1);
                translation.start();
                translation.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        lytWrapTextStep1.setVisibility(View.GONE);
                        lytWrapTextStep2.setVisibility(View.VISIBLE);
                        txtWelcomeTitle2.setText(getString(R.string.welcome_title_favourites));
                        btnGetStarted.setText(getString(R.string.welcome_done));
                        ((LockableScrollView) scrMain).setScrollingEnabled(true);
                        scrMain.post(new Runnable() {
                            @Override
                            public void run() {
                                welcomeAdapter.setFavButtonVisible(true);
                            }
                        });

                        Bundle params = new Bundle();
                        params.putString("step_name", "location");
                        radioApp.firebaseAnalytics.logEvent("onboard_tutorial_step_complete", params);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                });
                // stepNumber goes from 1 to 2 here, so the update after the load reaches
                // skipWelcome's grid step.
                stepNumber++;
                getLocationAndStationsWithoutLocation(false);
            } else {
                // RESULT_OK but no postcode stored: jump straight to the favourites step (3)
                // without loading a feed.
                permissionDenied = true;
                stepNumber = 3;
                skipLocation();
            }
        }
    }

    protected void startHandAnim() {
        // Schedules one run of the hint after 2000 ms; removing first keeps at most one run
        // pending. Each run calls this again when its animation ends, so the hint repeats until
        // stopHandAnim runs or the activity is finishing.
        if (imgHand != null) {
            imgHand.removeCallbacks(handAnimIntervalTask);
            imgHand.postDelayed(handAnimIntervalTask, 2000);
        }
    }

    protected void stopHandAnim() {
        if (imgHand != null) {
            imgHand.removeCallbacks(handAnimIntervalTask);
        }
    }

    /**
     * Hand swipe hint animation interval task
     */
    private Runnable handAnimIntervalTask = new Runnable() {
        @Override
        public void run() {
            // Nothing happens once the activity is finishing, and because startHandAnim is then
            // not reached again, the repeat cycle ends.
            if (!WelcomeActivity.this.isFinishing()) {
                Log.d("handAnimIntervalTask()");

                imgHand.setVisibility(View.VISIBLE);

                AnimationSet set = new AnimationSet(true);

                // The dimension, in pixels, is used as the horizontal offset, and the hand moves
                // from +d to -d over 2000 ms. For example, d = 150 gives a 300 px swipe from right
                // to left.
                int duration = (int) getApplicationContext().getResources().getDimension(R.dimen
                        .on_boarding_hand_transition_x);
                Animation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setDuration(100);

                Animation translate = new TranslateAnimation(duration, -duration, 0, 0);
                translate.setDuration(2000);

                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setDuration(100);

                // fillAfter keeps the end position until onAnimationEnd hides the view.
                set.setFillAfter(true);

                set.addAnimation(translate);

                // Animation Listener
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //hide the hand after animation ends (till next interval)
                        imgHand.setVisibility(View.GONE);
                        //start handAnimIntervalTask
                        startHandAnim();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        //show hand when animation starts
                        imgHand.setVisibility(View.VISIBLE);
                    }
                });

                // Start Animation
                if (imgHand != null) {
                    imgHand.startAnimation(set);
                }
            }
        }
    };

    @Override
    public void update(final Observable observable, final Object data) {
        super.update(observable, data);
        if ((observable != null) && (observable == radioApp.stationFeed)) {
            if (radioApp.stationFeed.getStationItems() == null || radioApp.stationFeed.getStationItems().isEmpty()) {
                showOnError();
                return;
            }
            // Marked loaded and both timers cancelled before anything else, so neither the toast
            // nor the timeout fires for this load.
            stationsLoaded = true;
            stopFeedTimer();
            stopFeedTimeOutTimer();

            // The shared application map is replaced, so the grid that skipWelcome rebuilds shows
            // these items.
            radioApp.stationFeedItems = radioApp.stationFeed.getStationItems();

            //Set Default station if set by user previously
            if (app.settings.contains("DefaultStationId")) {
                // With a saved default station, its position among the map's values becomes
                // currentStationIdx. When no station has that id, the index keeps its previous
                // value, and -1 becomes 0.
                ArrayList<StationItem> stationFeedArrayList = new ArrayList<>(radioApp.stationFeedItems.values());
                if (radioApp.stationFeedItems.get(app.settings.getString("DefaultStationId")) != null) {
                    currentStationIdx = stationFeedArrayList.indexOf(radioApp.stationFeedItems.get(app.settings.getString("DefaultStationId")));
                }
                if (currentStationIdx == -1)
                    currentStationIdx = 0;

                // all_stations counts as true when it has never been stored.
                if (radioApp.prefs.getBoolean("all_stations", true))
                {
                    // The condition reduces to "not first play and currentStation set", because
                    // the id comparison already needs currentStation non-null. Any exception is
                    // ignored so that the new station is still assigned.
                    try {
                        //Set current station as previous station and reset current station
                        if (!radioApp.infoManager.isFirstPlay() && ((radioApp.previousStation != null && radioApp.currentStation != null && radioApp.previousStation.id.equals(radioApp.currentStation.id)) || (radioApp.currentStation != null)))
                            radioApp.previousStation = radioApp.currentStation;
                    } catch (Exception e) {
                    }
                    radioApp.currentStation = stationFeedArrayList.get(currentStationIdx);
                    radioApp.pageSelectedStation = radioApp.currentStation;
                }

            }

            // Runs whether or not a default station is saved and selects the station at
            // currentStationIdx. When the block above has just run, the station it chose is first
            // copied into previousStation and then selected again.
            if (currentStationIdx < radioApp.stationFeedItems.values().size()) {
                try {
                    //Set current station as previous station and reset current station
                    if (!radioApp.infoManager.isFirstPlay() && ((radioApp.previousStation != null && radioApp.currentStation != null && radioApp.previousStation.id.equals(radioApp.currentStation.id)) || (radioApp.currentStation != null)))
                        radioApp.previousStation = radioApp.currentStation;
                } catch (Exception e) {
                }
                radioApp.currentStation = (new ArrayList<StationItem>(radioApp.stationFeedItems.values())).get(currentStationIdx);
                radioApp.pageSelectedStation = (new ArrayList<StationItem>(radioApp.stationFeedItems.values())).get(currentStationIdx);
            }

            // Favourites are read again from the application after the new items are stored.
            radioApp.stationFavItems = radioApp.getFavourites();

            Log.d("observable == radioApp.stationFeed");
            // Cleared before getStarted so that skipWelcome takes its step path rather than
            // reloading the feed again.
            changeLocation = false;
            getStarted();
        }
    }

    /**
     * The leading zero makes 001 an octal literal; its value is 1.
     */
    private final int REQUEST_ID_MULTIPLE_PERMISSIONS = 001;

    /**
     * Ends the tutorial for a user who is not logged in. With a connection and a passing
     * accessibility check, the login flags are reset and saved and the login screen opens.
     * Otherwise the home screen opens directly, with search shown when there are no favourites.
     * This activity finishes either way.
     */
    private void showLoginActivity() {
        radioApp.prefs.edit().putBoolean("on_welcome_shown",
                true).apply();
        radioApp.prefs.edit().putBoolean("initial_run",
                true).apply();
        radioApp.generateNearByStations();
        if (Utils.isConnected(this) && checkAccessibility()) {
            radioApp.settings.set("comingFromSettings", false);
            radioApp.settings.set("comingFromInApp", false);
            radioApp.settings.set("comingFromDownload", false);
            radioApp.settings.set("showSubscriptionLabel", false);

            if (radioApp.settings != null && radioApp.settings.contains("login_still_open"))
                radioApp.settings.delete("login_still_open");

            radioApp.settings.save();

            final Intent intent = new Intent(thisActivity, LoginSignUpActivity.class);
            // Extras from the intent that opened this screen are carried over to the login screen.
            if (getIntent().getExtras() != null)
                intent.putExtras(getIntent().getExtras());
            // The location listener is cleared before leaving, so later location results do not
            // reach this activity.
            radioApp.setCheckLocationListener(null);
            startActivity(intent);
        } else {
            Intent intent2 = new Intent(getApplicationContext(), HomeActivity.class);

            // REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a new
            // one.
            intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            if (!radioApp.hasFavourites())
                intent2.putExtra("showSearch", true);

            intent2.putExtra("playStream", true);

            startActivity(intent2);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        finish();
    }

    private boolean checkAccessibility() {
        // False only when remoteConfigAccessibilityPassValue is true and accessibility or
        // explore-by-touch is on. For example, flag true with explore-by-touch on gives false, and
        // the user goes to the home screen instead of login.
        return !radioApp.settings.getBoolean("remoteConfigAccessibilityPassValue") || !(Utils.isAccessibilityEnabled(this) || Utils.isExploreByTouchEnabled(this));
    }

    @Override
    public void onDestroy() {
        // Detaches from the application object (location listener and feed observer), cancels the
        // timers and the hand hint, and only then drops every view and adapter reference.
        super.onDestroy();
        radioApp.setCheckLocationListener(null);

        // stop hand animation
        stopHandAnim();

        // Delete station feed observer
        if ((radioApp != null) && (radioApp.stationFeed != null))
            radioApp.stationFeed.deleteObserver(this);

        //stop feed timers
        stopFeedTimer();
        stopFeedTimeOutTimer();

        lytWelcomeBody = null;
        onLoading = null;
        lytMainLoading = null;
        onError = null;
        btnRetry = null;
        txtOnErrorTitle = null;
        txtOnErrorDescription = null;
        lytWrapTextStep0 = null;
        txtWelcomeTitle1 = null;
        txtWelcomeTitle2 = null;
        lytWrapTextStep1 = null;
        lytWrapTextStep2 = null;
        lytWrapTextStep3 = null;
        recWelcomeItems = null;
        btnGetStarted = null;
        scrMain = null;
        lytLastStep = null;
        imgHand = null;
        txtRadioAppShimmer = null;
        gridLayoutManager = null;
        welcomeAdapter = null;
        stationFeedItems = null;
        // Cancelling stops the running shimmer before the reference is dropped.
        if (shimmer != null) {
            shimmer.cancel();
        }
        shimmer = null;


    }

    /**
     * Only the first location callback after onCreate, arriving before getLocationAndStations has
     * run, starts the feed, and locationChecked blocks any later ones. Success and error lead to
     * the same load, so stations arrive with or without
     * a location. The else pairs with the inner if.
     */
    @Override
    public void onLocationSet() {
        if (!isDestroyed() && !isFinishing())
            if (locationChecked)
                return;
            else {
                locationChecked = true;
                getLocationAndStations(false);
            }
    }

    @Override
    public void onLocationError() {
        if (!isDestroyed() && !isFinishing())
            if (locationChecked)
                return;
            else {
                locationChecked = true;
                getLocationAndStations(false);
            }
    }

    public void showOnError() {
        // Posted through runOnUiThread because the timeout task and update both call it. Each view
        // is null-checked, so a call after onDestroy changes nothing.
        runOnUiThread(() -> {
            if (onError != null) {
                onError.setVisibility(View.VISIBLE);
            }
            if (onLoading != null) {
                onLoading.setVisibility(View.VISIBLE);
            }
            if (lytMainLoading != null) {
                lytMainLoading.setVisibility(View.GONE);
            }
            if (scrMain != null) {
                scrMain.setVisibility(View.GONE);
            }
            if (btnGetStarted != null) {
                btnGetStarted.setVisibility(View.GONE);
            }
            if (btnRetry != null) {
                btnRetry.setVisibility(View.VISIBLE);
            }

        });
    }

    public void hideOnError() {
        // Switches from the error view back to the loading view. Retry is hidden by the caller,
        // not here.
        runOnUiThread(() -> {
            if (onError != null) {
                onError.setVisibility(View.GONE);
            }
            if (onLoading != null) {
                onLoading.setVisibility(View.VISIBLE);
            }
            if (lytMainLoading != null) {
                lytMainLoading.setVisibility(View.VISIBLE);
            }
            if (scrMain != null) {
                scrMain.setVisibility(View.GONE);
            }
            if (btnGetStarted != null) {
                btnGetStarted.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Retries only with an active network connection and when the feed is not already running;
     * with a running feed, only the toast appears. stepNumber is reset to 2 so that the loaded
     * feed leads through update and skipWelcome to the grid. API 23 and later load with fallback
     * false and older versions with true, as on the first load.
     */
    public void onTryAgainClickListener(View v) {
        btnRetry.setVisibility(View.GONE);
        hideOnError();
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            // getActiveNetworkInfo returns null when no network is active, and that case is
            // handled like being offline.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                Toast.makeText(getApplicationContext(), "Re trying...", Toast.LENGTH_LONG).show();
                if (!radioApp.stationFeed.feedRunning) {
                    showLoading();
                    if (Build.VERSION.SDK_INT >= 23)
                        getLocationAndStations(false);
                    else
                        getLocationAndStations(true);
                    stepNumber = 2;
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
}
