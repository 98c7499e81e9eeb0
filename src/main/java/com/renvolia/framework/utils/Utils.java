package com.renvolia.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Framework helpers. The shared helpers (connectivity, accessibility, sizes) are inherited from the
 * app's {@link au.com.quavovan.util.Utils}; the feed credentials set by the app live here.
 */
public class Utils extends au.com.quavovan.util.Utils {

    /** Basic-auth user name for the feeds. */
    public static String username;
    /** Basic-auth password for the feeds. */
    public static String password;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The versionName of the package that holds the given class, or "" when unknown. */
    public static String getVersionName(Context context, Class<?> cls) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
