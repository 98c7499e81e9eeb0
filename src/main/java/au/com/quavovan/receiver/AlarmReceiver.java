package au.com.quavovan.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import au.com.quavovan.R;
import au.com.quavovan.service.RadioAppAlarmService;

import com.renvolia.framework.model.Settings;
import com.renvolia.framework.utils.WakeLocker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Receives alarm broadcasts and starts the alarm when a snooze is pending, today is a repeat day,
 * or a one-off alarm is set. Each start, and each fire on another day while the alarm is enabled,
 * re-arms this receiver to fire again at the same clock time tomorrow.
 */
public class AlarmReceiver extends BroadcastReceiver
{
    private static final String TAG = "ALA";

    private static Intent foregroundAlarmServiceIntent;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The wake lock keeps the device awake while prefs are read and the service is started. It
        // is released at the end of every branch.
        WakeLocker.acquire(context);
        Log.d(TAG, "onReceive()");

        Settings prefs = new Settings();
        prefs.load(context, context.getString(R.string.app_name));

        Log.d(TAG, "appName: " + context.getString(R.string.app_name));
        Log.d(TAG, "AlarmEnabled: " + prefs.getBoolean("AlarmEnabled"));
        Log.d(TAG, "AlarmHour: " + prefs.getInt("AlarmHour"));
        Log.d(TAG, "AlarmMinute: " + prefs.getInt("AlarmMinute"));
        Log.d(TAG, "SnoozeOn: " + prefs.contains("SnoozeOn"));
        Log.d(TAG, "AlarmOneOff: " + prefs.contains("AlarmOneOff"));

        // get current day
        SimpleDateFormat simpledateformat = new SimpleDateFormat("EEEE");
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date());
        // "EEEE" gives the full day name in the default locale, e.g. "Monday", so the key checked
        // is "AlarmRepeatMonday". Repeat keys must be saved with the same locale's day names.
        String today = simpledateformat.format(gc.getTime());
        Log.d(TAG, "today: " + today);

        // A pending snooze wins over the day check. Deleting SnoozeOn makes the next fire follow
        // the normal repeat and one-off rules.
        if (prefs.contains("SnoozeOn"))
        {
            Log.d(TAG, "SnoozeOn: " + prefs.contains("SnoozeOn"));
            prefs.set("AlarmStart", true);
            prefs.delete("SnoozeOn");
            prefs.save();
            startAlarm(context, intent);
        }
        else if (prefs.contains("AlarmRepeat" + today) || prefs.contains("AlarmOneOff"))
        {
            Log.d(TAG, "AlarmRepeat" + today + ": " + prefs.contains("AlarmRepeat" + today));
            Log.d(TAG, "AlarmOneOff: " + prefs.contains("AlarmOneOff"));
            prefs.set("AlarmStart", true);

            // one-off alarm: disable it and clear its time
            if (prefs.contains("AlarmOneOff"))
            {
                prefs.set("AlarmEnabled", false);
                prefs.delete("AlarmHour");
                prefs.delete("AlarmMinute");
                prefs.delete("AlarmOneOff");
            }

            // Saved before the service starts, so the stored flags already reflect this fire.
            prefs.save();
            startAlarm(context, intent);
        }
        else if (prefs.getBoolean("AlarmEnabled"))
        {
            // not a repeat day: keep the daily chain going without starting the alarm
            rearmAlarm(context, intent);
        }

        WakeLocker.release();
    }

    private void startAlarm(Context context, Intent intent)
    {
        Log.d(TAG, "startAlarm()");

        startAlarmForegroundService(context);

        Intent i = new Intent(context, this.getClass());
        i.setAction("Start");
        rearmAlarm(context, intent);
    }

    /**
     * Schedules the next fire for the same wall-clock time tomorrow, so a daylight-saving change
     * does not move it by an hour.
     */
    private void rearmAlarm(Context context, Intent intent)
    {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;

        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        GregorianCalendar next = new GregorianCalendar();
        next.add(GregorianCalendar.DAY_OF_MONTH, 1);

        // setExactAndAllowWhileIdle exists from API 23 and also fires during Doze. Earlier
        // versions only have setExact.
        if (Build.VERSION.SDK_INT < 23)
        {
            am.setExact(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pi);
        }
        else
        {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pi);
        }
    }

    private static void startAlarmForegroundService(Context context)
    {
        Log.d(TAG, "startAlarmForegroundService()");

        if (context == null) return;

        // Kept static so stopAlarmForegroundService stops this same service. Stopping does nothing
        // if the service was never started or was already stopped.
        foregroundAlarmServiceIntent = new Intent(context, RadioAppAlarmService.class);
        // From API 26 a background start must use startForegroundService. The service then has to
        // call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            context.startForegroundService(foregroundAlarmServiceIntent);
        }
        else
        {
            context.startService(foregroundAlarmServiceIntent);
        }
    }

    public static void stopAlarmForegroundService(Context context)
    {
        if (context != null && foregroundAlarmServiceIntent != null)
        {
            context.stopService(foregroundAlarmServiceIntent);
            foregroundAlarmServiceIntent = null;
        }
    }
}
