/*
 * Rebuilds ChosenCertificatesInfo objects from a parcel through ChosenCertificatesInfo's Parcel
 * constructor, and makes typed arrays of them for parcel reads.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

class ChosenCertificatesInfoCreator implements Parcelable.Creator<ChosenCertificatesInfo> {
    @Override
    public ChosenCertificatesInfo createFromParcel(Parcel parcel) {
        return new ChosenCertificatesInfo(parcel);
    }

    @Override
    public ChosenCertificatesInfo[] newArray(int size) {
        return new ChosenCertificatesInfo[size];
    }
}
