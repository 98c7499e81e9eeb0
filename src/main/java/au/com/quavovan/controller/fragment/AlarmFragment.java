/*
 * Drives the alarm settings page: two switches, a time row and a repeat-days row, all backed by
 * keys in radioApp.settings. Switch changes, picker results and resume all end in setAlarm.
 * setAlarm reads the shown time, saves it, and then either schedules one broadcast to the app's
 * alarm receiver through AlarmManager or cancels it. The text in txtTimeValue is what setAlarm
 * reads, so setTime must run before setAlarm whenever the saved time changes. Repeat days are
 * presence-only keys, read here only for the summary text and the one-off flag.
 */
package au.com.quavovan.controller.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.AlarmManagerCompat;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.HomeActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AlarmFragment extends RadioAppFragment implements TimePickerDialog.OnTimeSetListener {
    private static final long DAY_MS = 86400000L;

    private View rootView = null;

    private RelativeLayout lytTime;
    private TextView txtRepeatDays;
    private TextView txtTimeValue;

    private SwitchCompat swhAlarmEnabled;
    private SwitchCompat swhSnoozeEnabled;

    /**
     * Saves the snooze state and, when it is turned on, refreshes the shown time from the saved
     * hour and minute. It then reschedules through setAlarm, which also copies the switch into the
     * separate SnoozeEnabled key.
     */
    CompoundButton.OnCheckedChangeListener swhSnoozeEnabledListener = (buttonView, isChecked) -> {
        radioApp.settings.set("AlarmSnooze", isChecked);
        radioApp.settings.save();
        if (isChecked) {
            setTime(radioApp.settings.getInt("AlarmHour"), radioApp.settings.getInt("AlarmMinute"));
        }
        setAlarm();
    };
    /**
     * Greys out the snooze switch, repeat row and time row while the alarm is off and stores both
     * switch states. setAlarm then schedules or cancels the broadcast to match.
     */
    CompoundButton.OnCheckedChangeListener swhAlarmEnabledListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            swhSnoozeEnabled.setEnabled(isChecked);
            txtRepeatDays.setEnabled(isChecked);
            lytTime.setEnabled(isChecked);
            radioApp.settings.set("AlarmSnooze", swhSnoozeEnabled.isChecked());
            radioApp.settings.set("AlarmEnabled", swhAlarmEnabled.isChecked());
            radioApp.settings.save();

            setAlarm();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (radioApp == null) {
            radioApp = RadioAppMainApplication.getInstance();
        }

        rootView = inflater.inflate(R.layout.page_alarm, container, false);

        txtRepeatDays = rootView.findViewById(R.id.txtRepeatDays);

        swhAlarmEnabled = rootView.findViewById(R.id.swhAlarmEnabled);
        swhSnoozeEnabled = rootView.findViewById(R.id.swhSnoozeEnabled);

        RelativeLayout lytAlarmEnabled = rootView.findViewById(R.id.lytAlarmEnabled);
        RelativeLayout lytSnoozeEnabled = rootView.findViewById(R.id.lytSnoozeEnabled);
        RelativeLayout lytRepeat = rootView.findViewById(R.id.lytRepeat);
        txtTimeValue = rootView.findViewById(R.id.txtTimeValue);
        lytTime = rootView.findViewById(R.id.lytTime);

        // Each row click forwards to the matching handler with a null view, so a tap anywhere on
        // the row acts like a tap on its switch.
        lytAlarmEnabled.setOnClickListener(view -> onAlarmClickListener(null));

        lytSnoozeEnabled.setOnClickListener(view -> onSnoozeClickListener(null));

        lytRepeat.setOnClickListener(view -> onRepeatButtonListener(null));

        lytTime.setOnClickListener(onSetAlarmClickListener);

        swhAlarmEnabled.setOnCheckedChangeListener(swhAlarmEnabledListener);

        swhSnoozeEnabled.setOnCheckedChangeListener(swhSnoozeEnabledListener);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        com.renvolia.framework.utils.Log.e("onCreate() - " + getClass().toString());
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).onBackMoreChildClick();
        }

        // setChecked runs the switch listeners when the state actually changes, so restoring saved
        // state here can already call setAlarm. Snooze is restored first so that the enabled
        // listener stores the restored snooze value.
        if (radioApp.settings.contains("AlarmSnooze")) {
            swhSnoozeEnabled.setChecked(radioApp.settings.getBoolean("AlarmSnooze"));
        }

        if (radioApp.settings.contains("AlarmEnabled")) {
            swhAlarmEnabled.setChecked(radioApp.settings.getBoolean("AlarmEnabled"));
            lytTime.setEnabled(swhAlarmEnabled.isChecked());
        }
        // Keeps snooze editable only while the alarm switch is on, including when no AlarmEnabled
        // key was saved yet.
        swhSnoozeEnabled.setEnabled(swhAlarmEnabled.isChecked());

        // Update week days
        String[] days = getResources().getStringArray(R.array.alarm_clock_repeat_days);
        String[] daysShort = getResources().getStringArray(R.array.alarm_clock_repeat_days_short);

        String daysString = null;
        int dayCount = 0;

        // days and daysShort are matched by index, and a day counts as on when its AlarmRepeat key
        // exists at all. For example, keys for the first and fifth entries give those two short
        // names, each followed by a space. No keys give the repeat-once text, and all seven give
        // the everyday text.
        for (int day = 0; day < days.length; day++) {
            if (radioApp.settings.contains("AlarmRepeat" + days[day])) {
                if (daysString == null) daysString = "";
                daysString += daysShort[day] + " ";
                dayCount++;
            }
        }
        if (daysString == null) {
            txtRepeatDays.setText(getString(R.string.alarm_repeat_once));
        } else if (dayCount == 7) {
            txtRepeatDays.setText(getString(R.string.alarm_repeat_everyday));
        } else {
            txtRepeatDays.setText(daysString);
        }
        // setAlarm runs before setTime, so on a first resume with empty time text it takes the
        // saved hour and minute from settings and writes the text itself.
        setAlarm();
        setTime(radioApp.settings.getInt("AlarmHour"), radioApp.settings.getInt("AlarmMinute"));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * performClick toggles the switch and so runs swhAlarmEnabledListener, the same as a direct
     * tap.
     */
    public void onAlarmClickListener(View view){
        swhAlarmEnabled.performClick();
    }

    public void onSnoozeClickListener(View view){
        // The snooze and repeat rows ignore taps while the alarm is off, matching the disabled
        // state that the enabled listener sets.
        if(swhAlarmEnabled.isChecked()) {
            swhSnoozeEnabled.performClick();
        }
    }

    public void onRepeatButtonListener(View view){
        if(swhAlarmEnabled.isChecked()) {
            if (getActivity() != null && getActivity() instanceof HomeActivity) {
                // Saves and schedules the current state before the activity moves to the
                // repeat-day page.
                setAlarm();
                ((HomeActivity) getActivity()).onAlarmRepeatClickButton(view);
            }
        }
    }

    public void pressBack() {
        // Reschedules on back only when an AlarmStart key has been stored.
        if (radioApp.settings.contains("AlarmStart")) {
            setAlarm();
        }
    }

    public void setAlarm(){

        // When the alarm is on, the time comes from the shown text if there is any, otherwise from
        // settings. When it is off, the alarm is cancelled and its stored time removed.
        if(swhAlarmEnabled.isChecked()) {
            int hour = 0;
            int min = 0;

            // get alarm text time
            if(txtTimeValue != null && txtTimeValue.getText() != null && !txtTimeValue.getText().toString().isEmpty()) {
                String timeString = txtTimeValue.getText().toString();
                // Expects HH:mm, so "07:30" gives hour 7 and minute 30. Text that does not split
                // into exactly two parts leaves both values at 0, and that 0:00 is saved.
                String[] alarmTimes = timeString.split(":");
                if (alarmTimes.length == 2) {
                    hour = Integer.parseInt(alarmTimes[0]);
                    min = Integer.parseInt(alarmTimes[1]);
                }
                radioApp.settings.set("AlarmHour", hour);
                radioApp.settings.set("AlarmMinute", min);
            }
            // set alarm time text
            else{
                if (radioApp.settings.contains("AlarmHour") && radioApp.settings.contains("AlarmMinute")) {
                    hour = radioApp.settings.getInt("AlarmHour");
                    min = radioApp.settings.getInt("AlarmMinute");
                }
                setTime(hour, min);
            }

            radioApp.settings.set("AlarmEnabled", true);

            //time
            Date nowTime = new Date();

            // Builds today's date at the chosen hour and minute with seconds cleared; the
            // milliseconds of now are kept. If that moment has already passed, one day is added.
            // At 22:00, an alarm for 06:30 goes to 06:30 tomorrow; at 07:30:15, an alarm for 07:30
            // also moves to tomorrow.
            Calendar alarmTime = new GregorianCalendar();
            alarmTime.setTime(nowTime);
            alarmTime.set(Calendar.HOUR_OF_DAY, hour);
            alarmTime.set(Calendar.MINUTE, min);
            alarmTime.set(Calendar.SECOND, 0);
            long alarmTimeMilliseconds = alarmTime.getTime().getTime();
            long nowTimeMilliseconds = nowTime.getTime();

            if(alarmTimeMilliseconds < nowTimeMilliseconds){
                alarmTime.add(Calendar.DAY_OF_MONTH, 1);
                alarmTimeMilliseconds = alarmTime.getTimeInMillis();
            }
            if(isOneOffAlarm()){
                radioApp.settings.set("AlarmOneOff",true);
            }
            radioApp.settings.save();

            Log.d("ALA", "Alarm Receiver: " + radioApp.getAlarmReceiverClass().getSimpleName());

            // Uses the same receiver class, action and request code 0 as the cancel branch, so
            // both build equal PendingIntents. Scheduling again replaces the earlier alarm, and
            // cancel removes it.
            Intent intent = new Intent(getContext(), radioApp.getAlarmReceiverClass());
            intent.setAction("Start");

            PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) radioApp.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                int alarmDelaySeconds = (int)((alarmTimeMilliseconds - nowTimeMilliseconds)/1000);
                Log.d("ALA", "alarmDelay: " + alarmDelaySeconds +"secs");

                // RTC_WAKEUP uses wall-clock time and wakes the device. setAndAllowWhileIdle lets
                // the alarm fire during Doze where the platform supports it.
                AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, alarmTimeMilliseconds, pendingIntent);
            }
        }
        else{
            radioApp.setAlarmTimer(0L);
            radioApp.settings.set("AlarmEnabled", false);

            radioApp.settings.delete("AlarmHour");
            radioApp.settings.delete("AlarmMinute");
            radioApp.settings.delete("AlarmOneOff");

            Intent intent = new Intent(getContext(), radioApp.getAlarmReceiverClass());
            intent.setAction("Start");

            // Cancel
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) radioApp.getSystemService(Context.ALARM_SERVICE);

            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
        }

        // SnoozeEnabled mirrors the switch by presence: it is set to true when the switch is on
        // and removed when it is off, whether or not the alarm itself is on.
        if(swhSnoozeEnabled.isChecked()){
            radioApp.settings.set("SnoozeEnabled", true);
        }
        else{
            radioApp.settings.delete("SnoozeEnabled");
        }

        radioApp.settings.save();
        radioApp.writeUser(true);
    }

    public boolean isOneOffAlarm(){
        // True only when none of the seven AlarmRepeat keys exist. These key names must match the
        // repeat-days array entries that AlarmRepeatFragment uses to build the keys.
        return !(radioApp.settings.contains("AlarmRepeatMonday") ||
                radioApp.settings.contains("AlarmRepeatTuesday") ||
                radioApp.settings.contains("AlarmRepeatWednesday") ||
                radioApp.settings.contains("AlarmRepeatThursday") ||
                radioApp.settings.contains("AlarmRepeatFriday") ||
                radioApp.settings.contains("AlarmRepeatSaturday") ||
                radioApp.settings.contains("AlarmRepeatSunday"));
    }



    /**
     * Zero-pads both parts into the HH:mm form that setAlarm parses back, so (7, 5) shows "07:05".
     * A -1 for either part leaves the text unchanged.
     */
    public void setTime(int hour, int minute){
        if (txtTimeValue != null) {
            if(hour != -1 && minute != -1) {
                String hourStr = hour < 10 ? "0" + hour : hour + "";
                String minuteStr = minute < 10 ? "0" + minute : minute + "";
                String newTime = hourStr + ":" + minuteStr;
                txtTimeValue.setText(newTime);
            }
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        radioApp.settings.set("AlarmHour",hourOfDay);
        radioApp.settings.set("AlarmMinute",minute);
        radioApp.settings.save();
        setTime(hourOfDay, minute);
        setAlarm();
    }

    /**
     * Opens the picker only when the saved AlarmEnabled flag is true. show goes through the
     * platform fragment manager because AlarmPickerDialog is an android.app DialogFragment. An
     * IllegalStateException from showing is logged and dropped.
     */
    protected View.OnClickListener onSetAlarmClickListener = view -> {
        try {
            if (radioApp.settings.contains("AlarmEnabled") && radioApp.settings.getBoolean("AlarmEnabled")) {
                AlarmPickerDialog alarmPickerDialog = AlarmPickerDialog.newInstance();
                alarmPickerDialog.setListener(AlarmFragment.this);
                if (getActivity() != null) {
                    alarmPickerDialog.show(getActivity().getFragmentManager(), "AlarmPickerDialog");
                }
            }
        }
        catch (IllegalStateException ise){
            Log.e("AlarmFragment", "Error");
        }
    };
}
