/*
 * Base fragment that times each visible period from onStart to onStop. It reports that duration in
 * whole seconds to the app's analytics and to Firebase. On every start it also reports a page
 * appearance, retrying until analytics is ready. Subclasses get the shared application object in
 * radioApp and empty init and stream hooks. Reports use the runtime class name.
 */
package au.com.quavovan.controller.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import au.com.quavovan.RadioAppMainApplication;

import java.util.Date;

public class RadioAppFragment extends Fragment {

    private static final String TAG = RadioAppFragment.class.getSimpleName();

    public enum MenuButton {
        SHARE_BUTTON,
        FAVOURITE_BUTTON,
        WEB_BUTTON,
        RECENT_BUTTON
    }

    /**
     * Holds this, so getClass() gives the subclass name in reports.
     */
    private RadioAppFragment fragment;

    protected RadioAppMainApplication radioApp;

    public boolean initialised;

    private Date startTime;

    public static RadioAppFragment newInstance() {
        RadioAppFragment fragment = new RadioAppFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        radioApp = RadioAppMainApplication.getInstance();
        fragment = this;
    }

    public boolean isInitialised() {
        return initialised;
    }

    public void setInitialised(boolean initialised) {
        this.initialised = initialised;
    }

    @Override
    public void onStop() {
        super.onStop();
        pageEnd();
    }

    @Override
    public void onStart() {
        super.onStart();
        startPageStart();
    }

    private void pageEnd() {

        try {
            if (startTime != null) {
                Date dateNow = new Date();
                // Integer division truncates, so 2999 ms is reported as 2 seconds.
                long milliseconds = dateNow.getTime() - startTime.getTime();
                radioApp.analytics.sendAnalyticsEvent("page", "page view duration", fragment.getClass().getSimpleName(), milliseconds / 1000);
                // Cleared so that a later onStop without a new onStart reports nothing.
                startTime = null;

                Bundle params = new Bundle();
                params.putString("name", fragment.getClass().getSimpleName());
                params.putLong("duration", milliseconds / 1000);
                radioApp.firebaseAnalytics.logEvent("page_view_duration", params);
            }
        } catch (Exception e) {
        }
    }

    private void startPageStart() {

        try {
            startTime = new Date();
            handler.post(runAnalyticsStartActivity);
        } catch (Exception e) {

        }
    }

    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    protected Handler handler = new Handler();
    // Reports the page view, retrying every second until analytics is ready
    Runnable runAnalyticsStartActivity = new Runnable() {
        @Override
        public void run() {
            // Removes any pending copy so that at most one retry stays queued.
            handler.removeCallbacks(RadioAppFragment.this.runAnalyticsStartActivity);

            try {
                if (radioApp.analytics != null && radioApp.analytics.aimAnalytics != null) {
                    radioApp.analytics.aimAnalytics.pageDidAppear(fragment.getClass().getSimpleName());
                } else {
                    // Retries every 1000 ms until both analytics and aimAnalytics are non-null.
                    handler.postDelayed(RadioAppFragment.this.runAnalyticsStartActivity, 1000);
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending retries once the fragment is destroyed; onStop leaves them queued.
        handler.removeCallbacks(runAnalyticsStartActivity);
    }

    public void init(){

    }

    public void streamPlaying() {

    }

    public void streamStopped() {

    }
}
