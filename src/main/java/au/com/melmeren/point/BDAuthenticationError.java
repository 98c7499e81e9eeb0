/*
 * BDAuthenticationError is an authentication error carrying a reason string, with error code 3,
 * and it is never fatal. As a Parcelable it writes just the reason, and CREATOR rebuilds it
 * through the private constructor that reads that string back. Two instances are equal when they
 * are of exactly this class and have equal reasons.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class BDAuthenticationError extends BDError
{
    private String reason;

    private BDAuthenticationError(Parcel in)
    {
        // Reads the single string that writeToParcel writes.
        this.reason = in.readString();
    }

    public BDAuthenticationError(String reason)
    {
        this.reason = reason;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }

        if (other == null)
        {
            return false;
        }

        // Check class
        if (BDAuthenticationError.class != other.getClass())
        {
            return false;
        }

        BDAuthenticationError that = (BDAuthenticationError)other;

        // The exact class check above means subclasses are never equal to this class. The reason
        // must be non-null here and in hashCode, because both call methods on it.
        return reason.equals(that.getReason());
    }

    @Override
    public int getErrorCode()
    {
        // Error codes among these error classes are: 1 network, 2 location service, 3 this, 4 rule
        // download, 7 location permission.
        return 3;
    }

    @Override
    public String getReason()
    {
        return this.reason;
    }

    @Override
    public int hashCode()
    {
        // Hashes the reason alone, in line with equals.
        return reason.hashCode();
    }

    @Override
    public boolean isFatal()
    {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(reason);
    }

    public static final Parcelable.Creator<BDAuthenticationError> CREATOR = new Parcelable.Creator<BDAuthenticationError>()
    {
        public BDAuthenticationError createFromParcel(Parcel in)
        {
            return new BDAuthenticationError(in);
        }

        public BDAuthenticationError[] newArray(int size)
        {
            return new BDAuthenticationError[size];
        }
    };
}
