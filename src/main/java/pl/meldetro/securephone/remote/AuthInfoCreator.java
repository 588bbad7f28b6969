/*
 * Rebuilds AuthInfo objects from a parcel through AuthInfo's Parcel constructor, and makes typed
 * arrays of them.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

class AuthInfoCreator implements Parcelable.Creator<AuthInfo> {
    @Override
    public AuthInfo createFromParcel(Parcel parcel) {
        return new AuthInfo(parcel);
    }

    @Override
    public AuthInfo[] newArray(int size) {
        return new AuthInfo[size];
    }
}
