/*
 * Lets the user pick a sleep timer of off, 1, 15, 30, 45 or 60 minutes from radio buttons, stores
 * the choice on radioApp, and shows a countdown refreshed every second while time remains.
 * onCreateView restores the checked button from radioApp.sleepTimerSecondsTotal and restarts the
 * countdown display. The click listener starts or cancels the app's timer and persists the choice
 * with writeUser. setSleepTimer and cancelSleepTimer post and remove the countdown runnable on the
 * shared handler, and onDestroy removes both runnables.
 */
package au.com.quavovan.controller.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import au.com.quavovan.R;
import au.com.quavovan.controller.activity.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class SleepFragment extends RadioAppFragment {

    private static final int SCHEDULE_CHECK_INTERVAL_SECS = 30;

    //region General
    private View rootView = null;
    private RadioButton radOff;
    private RadioButton rad1Min;
    private RadioButton rad15Mins;
    private RadioButton rad30Mins;
    private RadioButton rad45Mins;
    private RadioButton rad60Mins;
    /**
     * 12-hour clock with an AM/PM marker, used to record when the timer was started.
     */
    private SimpleDateFormat simpleTimeFormatInput = new SimpleDateFormat("hh:mm a");
    //endregion

    //region LIFECYCLE
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.page_sleep, container, false);

        radOff = rootView.findViewById(R.id.radOff);
        rad1Min = rootView.findViewById(R.id.rad1Mins);
        rad15Mins = rootView.findViewById(R.id.rad15Mins);
        rad30Mins = rootView.findViewById(R.id.rad30Mins);
        rad45Mins = rootView.findViewById(R.id.rad45Mins);
        rad60Mins = rootView.findViewById(R.id.rad60Mins);
        // Buttons get no listener and no checked state until the framework is initialised.
        if (radioApp != null) {
            if (radioApp.frameworkInitialised) {
                radOff.setOnClickListener(onSleepRadioButtonClickListener);
                rad1Min.setOnClickListener(onSleepRadioButtonClickListener);
                rad15Mins.setOnClickListener(onSleepRadioButtonClickListener);
                rad30Mins.setOnClickListener(onSleepRadioButtonClickListener);
                rad45Mins.setOnClickListener(onSleepRadioButtonClickListener);
                rad60Mins.setOnClickListener(onSleepRadioButtonClickListener);

                if (radioApp.sleepTimerSecondsTotal > 0) {
                    // The running timer's whole minutes pick the button, e.g. 900 / 60 = 15 checks
                    // rad15Mins. A total such as 600 (10 minutes) matches no case and checks
                    // nothing here.
                    switch (radioApp.sleepTimerSecondsTotal / 60) {
                        case 1:
                            rad1Min.setChecked(true);
                            break;
                        case 15:
                            rad15Mins.setChecked(true);
                            break;
                        case 30:
                            rad30Mins.setChecked(true);
                            break;
                        case 45:
                            rad45Mins.setChecked(true);
                            break;
                        case 60:
                            rad60Mins.setChecked(true);
                            break;
                        default:
                            break;
                    }
                    // Restarts only the countdown display; -1 skips radioApp.setSleepTimer, so the
                    // running timer is not reset.
                    setSleepTimer(-1);
                } else {
                    radOff.setChecked(true);
                }
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).onBackMoreChildClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes pending runnables so they stop touching this view; the app's own sleep timer is
        // not cancelled here.
        cancelSleepTimer();
        cancelScheduleTimer();
    }

    //endregion

    //region LISTENERS

    private View.OnClickListener onSleepRadioButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {

            try {
                final int sleepTimeInSeconds;
                int seconds = 0;
                final Calendar c = GregorianCalendar.getInstance();

                // radOff, or any view not listed, leaves seconds at 0 and takes the cancel branch.
                if (view != radOff) {

                    if (view == rad1Min) {
                        seconds = 60; // 1 minute
                    } else if (view == rad15Mins) {
                        seconds = 900; // 15 minutes
                    } else if (view == rad30Mins) {
                        seconds = 1800; // 30 minutes
                    } else if (view == rad45Mins) {
                        seconds = 2700; // 45 minutes
                    } else if (view == rad60Mins) {
                        seconds = 3600; // 60 minutes
                    }

                }
                if (seconds > 0) {
                    c.setTimeInMillis(System.currentTimeMillis());
                    // Records the wall-clock start as a formatted time, e.g. 10:30 PM.
                    radioApp.sleepTimeEnabled = simpleTimeFormatInput.format(c.getTime());
                    sleepTimeInSeconds = seconds;
                    setSleepTimer(sleepTimeInSeconds);
                } else {
                    // The cancel path clears the app timer and the start time, checks Off, hides
                    // the countdown and stops its updates.
                    radioApp.sleepTimeEnabled = null;
                    radioApp.cancelSleepTimer();
                    ((RadioButton) rootView.findViewById(R.id.radOff)).setChecked(true);
                    rootView.findViewById(R.id.lytSleepTime).setVisibility(View.INVISIBLE);

                    cancelSleepTimer();
                }
                // Persists the user state after both starting and cancelling.
                radioApp.writeUser(true);
            } catch (final Exception ignored) {
            }
        }
    };
    //endregion

    //region HANDLERS

    protected Runnable startSleepUpdateTask = new Runnable() {
        public void run() {
            getActivity().runOnUiThread(() -> {
                final LinearLayout lytSleepTime = (LinearLayout) rootView.findViewById(R.id.lytSleepTime);
                final TextView txtSleepTime = (TextView) lytSleepTime.findViewById(R.id.txtSleepTime);

                // While time remains, the runnable posts itself every 1000 ms; formatElapsedTime
                // renders 125 seconds as 02:05. At zero it hides the countdown, checks Off and
                // stops rescheduling.
                if (radioApp.sleepTimerSecondsRemaining > 0) {
                    final String elapsedTimeString = DateUtils.formatElapsedTime(radioApp.sleepTimerSecondsRemaining);
                    txtSleepTime.setText(elapsedTimeString);

                    lytSleepTime.setVisibility(View.VISIBLE);

                    handler.postDelayed(startSleepUpdateTask, 1 * 1000);
                } else {
                    lytSleepTime.setVisibility(View.INVISIBLE);
                    ((RadioButton) rootView.findViewById(R.id.radOff)).setChecked(true);
                }
            });

        }
    };

    protected Runnable startScheduleUpdateTask = new Runnable() {
        public void run() {
            // Each run reposts itself until cancelScheduleTimer removes it.
            handler.postDelayed(startScheduleUpdateTask, SCHEDULE_CHECK_INTERVAL_SECS);
        }
    };
    //endregion

    //region ALARMS


    protected void setSleepTimer(final int pSeconds) {
        // Removing first keeps a single countdown chain; otherwise two calls would refresh the
        // display twice per second.
        handler.removeCallbacks(startSleepUpdateTask);
        handler.postDelayed(startSleepUpdateTask, 1 * 1000);
        // Values of zero or below only restart the display.
        if (pSeconds > 0) {
            radioApp.setSleepTimer(pSeconds);
        }
    }

    protected void cancelSleepTimer() {
        handler.removeCallbacks(startSleepUpdateTask);
    }

    protected void setScheduleTimer() {
        handler.removeCallbacks(startScheduleUpdateTask);
        handler.postDelayed(startScheduleUpdateTask, (SCHEDULE_CHECK_INTERVAL_SECS));
    }

    protected void cancelScheduleTimer() {
        handler.removeCallbacks(startScheduleUpdateTask);
    }

    //endregion
}
