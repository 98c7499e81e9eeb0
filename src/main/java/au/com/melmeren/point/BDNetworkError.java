/*
 * BDNetworkError is a network error with code 1, carrying a reason and a fatal flag that the
 * caller chooses. It is parcelled as the reason string followed by one byte for the flag. The
 * private constructor reads them back in that same order, which must match writeToParcel.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class BDNetworkError extends BDError
{
    private String reason;
    private boolean isFatal;

    private BDNetworkError(Parcel in)
    {
        this.reason = in.readString();
        // Any non-zero byte reads back as fatal.
        this.isFatal = in.readByte() != 0;
    }

    public BDNetworkError(String reason, boolean isFatal)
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
        return 1;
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
        // Writes 1 for fatal and 0 otherwise.
        dest.writeByte((byte) (this.isFatal ? 1 : 0));
    }

    public static final Parcelable.Creator<BDNetworkError> CREATOR = new Parcelable.Creator<BDNetworkError>()
    {
        public BDNetworkError createFromParcel(Parcel in)
        {
            return new BDNetworkError(in);
        }

        public BDNetworkError[] newArray(int size)
        {
            return new BDNetworkError[size];
        }
    };
}
