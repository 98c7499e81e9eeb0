/*
 * RuleDownloadError reports a rule download failure with error code 4, and it is never fatal. Its
 * parcel holds only the reason string, which CREATOR reads back through the private constructor.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class RuleDownloadError extends BDError
{
    private String reason;

    private RuleDownloadError(Parcel in)
    {
        // Reads the one string that writeToParcel writes.
        this.reason = in.readString();
    }

    public RuleDownloadError(String reason)
    {
        this.reason = reason;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public int getErrorCode()
    {
        return 4;
    }

    @Override
    public String getReason()
    {
        return this.reason;
    }

    @Override
    public boolean isFatal()
    {
        // Always non-fatal, whatever the reason.
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(reason);
    }

    public static final Parcelable.Creator<RuleDownloadError> CREATOR = new Parcelable.Creator<RuleDownloadError>()
    {
        public RuleDownloadError createFromParcel(Parcel in)
        {
            return new RuleDownloadError(in);
        }

        public RuleDownloadError[] newArray(int size)
        {
            return new RuleDownloadError[size];
        }
    };
}
