// Stand-in for com.facebook.device.yearclass:yearclass (YearClass), which is not served here. Like
// the library, it estimates the year a device would have been high-end from its total RAM and
// CPU cores. Called members only.
package com.facebook.device.yearclass;

import android.app.ActivityManager;
import android.content.Context;

public class YearClass {

    public static int get(Context context) {
        long ram = 0;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            ram = info.totalMem;
        }
        int cores = Runtime.getRuntime().availableProcessors();
        long mb = 1024L * 1024L;
        int ramYear;
        if (ram <= 0) ramYear = 2016;
        else if (ram <= 768 * mb) ramYear = 2011;
        else if (ram <= 1024 * mb) ramYear = 2012;
        else if (ram <= 1536 * mb) ramYear = 2013;
        else if (ram <= 2048 * mb) ramYear = 2014;
        else if (ram <= 3 * 1024 * mb) ramYear = 2015;
        else ramYear = 2016;
        int coreYear = cores <= 1 ? 2008 : cores <= 3 ? 2011 : 2012;
        return Math.max(ramYear, coreYear);
    }
}
