/*
 * LocationServiceNotEnabledError has error code 2 and carries a reason and a caller-chosen fatal
 * flag. It is parcelled as the reason string followed by an int for the flag, and the private
 * constructor reads both back in that order.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class LocationServiceNotEnabledError extends BDError
{
    private String reason;
    private boolean isFatal;

    private LocationServiceNotEnabledError(Parcel in)
    {
        this.reason = in.readString();
        // Only exactly 1 reads back as fatal. This differs from BDNetworkError, which stores a
        // byte and treats any non-zero value as fatal.
        this.isFatal = in.readInt() == 1;
    }

    public LocationServiceNotEnabledError(String reason, boolean isFatal)
    {
        this.reason = reason;
        this.isFatal = isFatal;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public int getErrorCode()
    {
        return 2;
    }

    @Override
    public String getReason()
    {
        return this.reason;
    }

    @Override
    public boolean isFatal()
    {
        return isFatal;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.reason);
        // Writes 1 for fatal and 0 otherwise, matching the read above.
        dest.writeInt(this.isFatal ? 1 : 0);
    }

    public static final Parcelable.Creator<LocationServiceNotEnabledError> CREATOR = new Parcelable.Creator<LocationServiceNotEnabledError>()
    {
        public LocationServiceNotEnabledError createFromParcel(Parcel in)
        {
            return new LocationServiceNotEnabledError(in);
        }

        public LocationServiceNotEnabledError[] newArray(int size)
        {
            return new LocationServiceNotEnabledError[size];
        }
    };
}
