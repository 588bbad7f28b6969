/*
 * Rebuilds PrivateKeyInfo objects from a parcel through PrivateKeyInfo's Parcel constructor, and
 * makes typed arrays of them.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

class PrivateKeyInfoCreator implements Parcelable.Creator<PrivateKeyInfo> {
    @Override
    public PrivateKeyInfo createFromParcel(Parcel parcel) {
        return new PrivateKeyInfo(parcel);
    }

    @Override
    public PrivateKeyInfo[] newArray(int size) {
        return new PrivateKeyInfo[size];
    }
}
