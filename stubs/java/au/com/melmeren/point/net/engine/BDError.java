// Stand-in for BDError, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

import android.os.Parcelable;

/**
 * An error the SDK reports to the app: a numeric code, a readable reason, and whether the SDK
 * stopped because of it.
 */
public abstract class BDError implements Parcelable {

    public abstract int getErrorCode();

    public abstract String getReason();

    /**
     * True when the SDK cannot carry on after this error.
     */
    public abstract boolean isFatal();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(code=" + getErrorCode() + ", fatal=" + isFatal() + ", reason=" + getReason() + ")";
    }
}
