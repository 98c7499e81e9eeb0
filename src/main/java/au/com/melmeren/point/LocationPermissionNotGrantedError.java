/*
 * LocationPermissionNotGrantedError has error code 7 and is always reported as fatal, whatever
 * reason it carries. Its parcel holds only the reason string, which the private constructor reads
 * back through CREATOR.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

/**
 * This BDError subclass indicates that the required location permissions have not been granted.
 */
public class LocationPermissionNotGrantedError extends BDError
{
    private String reason;

    private LocationPermissionNotGrantedError(Parcel in) {
        // Reads the one string that writeToParcel writes.
        this.reason = in.readString();
    }

    public LocationPermissionNotGrantedError(String reason) {
        this.reason = reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getErrorCode() {
        // Fixed code 7, which is distinct from the codes 1 to 4 used by the other error classes.
        return 7;
    }

    @Override
    public String getReason() {
        return this.reason;
    }

    @Override
    public boolean isFatal() {
        // Always fatal, unlike the network and location service errors, where the flag comes from
        // the caller.
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reason);
    }

    public static final Parcelable.Creator<LocationPermissionNotGrantedError> CREATOR = new Parcelable.Creator<LocationPermissionNotGrantedError>() {
        public LocationPermissionNotGrantedError createFromParcel(Parcel in) {
            return new LocationPermissionNotGrantedError(in);
        }

        public LocationPermissionNotGrantedError[] newArray(int size) {
            return new LocationPermissionNotGrantedError[size];
        }
    };
}
