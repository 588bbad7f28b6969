/*
 * Rebuilds CertificateStatus objects from a parcel through CertificateStatus's Parcel constructor,
 * and makes typed arrays of them.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

class CertificateStatusCreator implements Parcelable.Creator<CertificateStatus> {
    @Override
    public CertificateStatus createFromParcel(Parcel parcel) {
        return new CertificateStatus(parcel);
    }

    @Override
    public CertificateStatus[] newArray(int size) {
        return new CertificateStatus[size];
    }
}
