/*
 * Rebuilds LicenseInfo objects from a parcel through LicenseInfo's Parcel constructor, and makes
 * typed arrays of them.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

class LicenseInfoCreator implements Parcelable.Creator<LicenseInfo> {
    @Override
    public LicenseInfo createFromParcel(Parcel parcel) {
        return new LicenseInfo(parcel);
    }

    @Override
    public LicenseInfo[] newArray(int size) {
        return new LicenseInfo[size];
    }
}
