/*
 * Rebuilds PublicKeyInfo objects from a parcel through PublicKeyInfo's Parcel constructor, and
 * makes typed arrays of them.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

class PublicKeyInfoCreator implements Parcelable.Creator<PublicKeyInfo> {
    @Override
    public PublicKeyInfo createFromParcel(Parcel parcel) {
        return new PublicKeyInfo(parcel);
    }

    @Override
    public PublicKeyInfo[] newArray(int size) {
        return new PublicKeyInfo[size];
    }
}
