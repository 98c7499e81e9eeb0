/*
 * Holds fixed platform, device, version and feature-flag values shared across the engine.
 */
package au.com.melmeren.point.net.engine;

import android.os.Build;

import sdk.common.model.version.Version;

public final class PointServiceConstants {

    public static final String PLATFORM = "Android";
    /**
     * Avoids repeating the maker: model "X1" from maker "Acme" becomes "Acme X1", while a model
     * already starting with "Acme" is kept as is. The check is case-sensitive.
     */
    public static final String DEVICE_MODEL  = Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;

    public static final Version CURRENT_VERSION = new Version(15, 0, 0);

    /**
     * Both DataJobIntentService requests read this flag to install TlsSocketFactory on each
     * connection.
     */
    public static final boolean USE_TLS12_SOCKET_FACTORY = true;
    public static final boolean USE_SAFE_TOGGLE_DISTANCE = true;

    public static final boolean USE_STARVATION_CONTROL = true;

    public static final boolean MOTION_TRACK_ENABLED = true;
}
