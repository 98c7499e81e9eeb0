/*
 * Shows a loading screen while the station feed is fetched, then moves to the home screen once
 * stations arrive. It observes radioApp.stationFeed: a non-empty update stops both timers, stores
 * the stations, may pick the current station from a saved default id, and opens HomeActivity,
 * while an empty update shows the error panel. The retry path checks connectivity, restarts the
 * feed and arms a feed timer; that timer shows a toast and arms a time-out timer, which stops the
 * feed and shows the error panel while stationsLoaded is false.
 */
package au.com.quavovan.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.model.data.StationItem;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.renvolia.framework.utils.Log;

import java.util.ArrayList;
import java.util.Observable;

public class OnLoadingActivity extends RadioAppActivity {

    /**
     * Both timer tasks check this flag before acting.
     */
    private boolean stationsLoaded = false;
    /**
     * Feed timer task: shows the toast, then arms the time-out timer from
     * misc/stationsFeedTimeOutSecs, so the time-out only starts after this task has fired.
     */
    private Runnable onFeedTimerTask = () -> {
        if(!stationsLoaded) {
            showToastMsg();
            // A config value that is not numeric falls back to 20 seconds as well.
            setFeedTimeOutTimer(radioApp.config.getIntValue("misc", "stationsFeedTimeOutSecs", 20));
        }
    };
    private Shimmer shimmer;

    /**
     * Time-out task: stops the feed and swaps the loading layout for the error panel.
     */
    private Runnable onFeedTimeOutTimerTask = () -> {

        if(!stationsLoaded) {
            // stop the feed
            radioApp.stationFeed.stopFeed();
            showOnError();
        }
    };
    private Button btnRetry;
    private RelativeLayout lytMainLoading;
    private RelativeLayout onError;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if(radioApp == null){
            radioApp = RadioAppMainApplication.getInstance();
        }

        // Created on the main thread before any timer is set, so the timer tasks run on the UI
        // thread; the set and stop timer methods do nothing while handler is null.
        handler = new Handler();
        Log.d("onCreate ()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_on_loading);

        initControls();
        // Any exception from starting the feed is caught and ignored, leaving the loading screen
        // shown; the observer is still registered below.
        try{
            initStationFeed(false);
        }catch(Exception e){}

        // Removed again in onDestroy; update() ignores notifications from any other observable.
        radioApp.stationFeed.addObserver(this);
    }

    private void initControls() {
        ShimmerTextView tv = (ShimmerTextView) findViewById(R.id.txtRadioAppShimmer);
        onError = (RelativeLayout) findViewById(R.id.onError);
        btnRetry = (Button) findViewById(R.id.btnRetry);
        TextView onErrorTitle = (TextView) findViewById(R.id.txtOnErrorTitle);
        TextView onErrorDescription = (TextView) findViewById(R.id.txtOnErrorDescription);
        lytMainLoading = (RelativeLayout) findViewById(R.id.lytMainLoading);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Geogtq-Rg.otf");
        tv.setTypeface(tf);

        // On a fresh instance shimmer is null, so the else branch starts a 2000 ms shimmer on the
        // title text; an already animating shimmer is cancelled instead.
        if (shimmer != null && shimmer.isAnimating()) {
            shimmer.cancel();
        } else {
            shimmer = new Shimmer();
            shimmer.setDuration(2000);
            shimmer.start(tv);
        }

        // The error panel starts hidden and is shown only by showOnError.
        onError.setVisibility(View.GONE);
        onErrorTitle.setText(getString(R.string.results_oops1));
        onErrorDescription.setText(getString(R.string.on_error_description_full));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("onKeyDown()");
        // Back finishes the activity; false is returned for every key, so no key is reported as
        // handled and super.onKeyDown is never called.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK :
                finish();
                break;
        }
        return false;
    }

    /**
     * Computes nearby stations and sets initial_run before opening HomeActivity;
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing HomeActivity in the task and closes activities
     * above it, and finish removes this screen.
     */
    public void closeActivity() {
        radioApp.generateNearByStations();
        radioApp.prefs.edit().putBoolean("initial_run", true).apply();
        Intent intent = new Intent(OnLoadingActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("playStream", true);
        //If favourites are empty then show search
        if(!radioApp.hasFavourites()){
            intent.putExtra("showSearch", true);
        }

        startActivity(intent);
        finish();
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (observable == radioApp.stationFeed) {
            // Null or empty station items count as a failure and show the error panel instead of
            // moving on.
            if(radioApp.stationFeed.getStationItems() != null && !radioApp.stationFeed.getStationItems().isEmpty()) {
                stopFeedTimer();
                stopFeedTimeOutTimer();
                radioApp.stationFeedItems = radioApp.stationFeed.getStationItems();
                //To match any default station
                if(app.settings.contains("DefaultStationId")){
                    if(radioApp == null){
                        radioApp = RadioAppMainApplication.getInstance();
                    }
                    if (radioApp.stationFeedItems.get(app.settings.getString("DefaultStationId")) != null) {
                        // The index comes from copying the map values into a list and finding the
                        // default item; with values A, B, C and the default id mapping to B,
                        // currentStationIdx becomes 1.
                        currentStationIdx = new ArrayList(radioApp.stationFeedItems.values()).indexOf(radioApp.stationFeedItems.get(app.settings.getString("DefaultStationId")));
                    }
                    // When the default id is absent from the feed, currentStationIdx keeps its
                    // earlier value, and a -1 there is reset to the first station.
                    if (currentStationIdx == -1) {
                        currentStationIdx = 0;
                    }
                    // all_stations counts as true when unset; only then is the current station
                    // replaced, with the old one kept as previousStation unless this is the first
                    // play.
                    if(radioApp.prefs.getBoolean("all_stations", true)){
                        try {
                            if(!radioApp.infoManager.isFirstPlay() && radioApp.currentStation != null){
                                radioApp.previousStation = radioApp.currentStation;
                            }
                        }catch (Exception e){
                            // An exception from the first-play check is only logged, and the
                            // current station is still set below.
                            Log.d("observable == radioApp.stationFeed");
                        }
                        radioApp.currentStation = (StationItem) new ArrayList(radioApp.stationFeedItems.values()).get(currentStationIdx);
                        radioApp.pageSelectedStation = radioApp.currentStation;
                    }
                }
                // Favourites are loaded before closeActivity, which reads hasFavourites to decide
                // on showing search.
                radioApp.stationFavItems = radioApp.getFavourites();
                Log.d("observable == radioApp.stationFeed");
                closeActivity();
            }else{
                showOnError();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the shimmer, drops both pending timer tasks and unregisters the observer, so no
        // timer or feed callback reaches a destroyed activity.
        if(shimmer != null){ shimmer.cancel(); }
        stopFeedTimer();
        stopFeedTimeOutTimer();
        radioApp.stationFeed.deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Set feed timer
     *
     * @param interval Feed timer interval in seconds
     */
    protected void setFeedTimer(long interval) {
        Log.d("setFeedTimer(" + interval + ")");

        if (handler != null) {
            handler.removeCallbacks(onFeedTimerTask);
            // interval is in seconds; 10 gives a 10000 ms delay. Removing first keeps at most one
            // pending copy of the task.
            handler.postDelayed(onFeedTimerTask, interval * 1000);
        }
    }

    /**
     * Set feed time-out timer
     *
     * @param interval Time-out interval in seconds
     */
    protected void setFeedTimeOutTimer(long interval) {
        Log.d("setFeedTimer(" + interval + ")");

        if (handler != null) {
            handler.removeCallbacks(onFeedTimeOutTimerTask);
            // Same pattern as setFeedTimer: any pending time-out is replaced, not added to.
            handler.postDelayed(onFeedTimeOutTimerTask, interval * 1000);
        }
    }

    /**
     * Stop feed time-out timer
     */
    protected void stopFeedTimeOutTimer() {
        Log.d("stopAlertTimer()");

        if (handler != null && onFeedTimeOutTimerTask != null) {
            handler.removeCallbacks(onFeedTimeOutTimerTask);
        }
    }

    /**
     * Stop feed timer
     */
    protected void stopFeedTimer() {
        Log.d("stopAlertTimer()");

        if (handler != null && onFeedTimerTask != null) {
            handler.removeCallbacks(onFeedTimerTask);
        }
    }


    private void showToastMsg(){
        String feedToastMsg = getApplicationContext().getResources().getString(R.string.feed_toast_message);

        // The config message replaces the string resource only when it is present and non-empty.
        if(radioApp.config.hasValue("misc", "feedToastMsg") && radioApp.config.getValue("misc", "feedToastMsg") != null && !radioApp.config.getValue("misc", "feedToastMsg").isEmpty()){
            feedToastMsg = radioApp.config.getValue("misc", "feedToastMsg");
        }
        Toast.makeText(getApplicationContext(), feedToastMsg, Toast.LENGTH_SHORT).show();
    }

    public void showOnError() {
        // runOnUiThread lets this be called from any thread while the view changes still happen on
        // the UI thread.
        runOnUiThread(() -> {
            if (onError != null) { onError.setVisibility(View.VISIBLE); }
            if (lytMainLoading != null) { lytMainLoading.setVisibility(View.GONE); }
            if (btnRetry != null) { btnRetry.setVisibility(View.VISIBLE); }
        });
    }

    public void hideOnError() {
        runOnUiThread(() -> {
            if (onError != null) { onError.setVisibility(View.GONE); }
            if (lytMainLoading != null) { lytMainLoading.setVisibility(View.VISIBLE); }
        });
    }

    public void onTryAgainClickListener(View v) {

        // The retry button and error panel are hidden first; every failure branch below shows them
        // again.
        btnRetry.setVisibility(View.GONE);
        hideOnError();

        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Only a connected active network leads to a retry; with no network or no
            // ConnectivityManager the error panel and retry button come back.
            if(activeNetwork != null && activeNetwork.isConnected()) {
                Toast.makeText(getApplicationContext(), "Re trying...", Toast.LENGTH_LONG).show();
                // A feed that is already running is not restarted, and no new timer is armed.
                if (!radioApp.stationFeed.feedRunning) {
                    hideOnError();
                    initStationFeed(false);
                    // The first delay comes from misc/feedToastMsgSecs, else 10 seconds; a value
                    // of "15" shows the toast after 15 s and then arms the time-out timer.
                    setFeedTimer((radioApp.config.hasValue("misc", "feedToastMsgSecs") && radioApp.config.getValue("misc", "feedToastMsgSecs") != null && !radioApp.config.getValue("misc", "feedToastMsgSecs").isEmpty()) ? Integer.parseInt(radioApp.config.getValue("misc", "feedToastMsgSecs")) : 10);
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
