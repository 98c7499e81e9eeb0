package com.renvolia.framework.utils;

import android.content.Context;

/** Schedules the app's wake-up alarms; made once the app is initialised. */
public class AlarmScheduler {

    private final Context context;

    public AlarmScheduler(Context context) {
        this.context = context.getApplicationContext();
    }
}
