/*
 * Rebuilds CertificateList objects from a parcel through CertificateList's Parcel constructor, and
 * makes typed arrays of them.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

class CertificateListCreator implements Parcelable.Creator<CertificateList> {
    @Override
    public CertificateList createFromParcel(Parcel parcel) {
        return new CertificateList(parcel);
    }

    @Override
    public CertificateList[] newArray(int size) {
        return new CertificateList[size];
    }
}
