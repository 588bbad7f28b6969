/*
 * Filters by a whole certificate supplied as bytes, either built directly or restored from a
 * Parcel under type code 9.
 */
package pl.meldetro.securephone.remote.filter;

import android.os.Parcel;

public class GivenCertificateFilterInfo extends FilterInfo {
    private byte[] certificate;

    public GivenCertificateFilterInfo(byte[] certificate) {
        // Stores the caller's array itself, not a copy.
        this.certificate = certificate;
    }

    public GivenCertificateFilterInfo(Parcel parcel) {
        certificate = parcel.createByteArray();
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeByteArray(certificate);
    }
}
