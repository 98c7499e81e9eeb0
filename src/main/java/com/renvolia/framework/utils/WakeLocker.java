package com.renvolia.framework.utils;

import android.content.Context;
import android.os.PowerManager;

/** Holds one wake lock that keeps the device awake, for example while an alarm starts playing. */
public abstract class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        if (wakeLock != null) wakeLock.release();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "renvolia:WakeLock");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        wakeLock = null;
    }
}
