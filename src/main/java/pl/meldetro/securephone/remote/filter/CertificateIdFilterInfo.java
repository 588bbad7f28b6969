/*
 * Filters by certificate identifier bytes, written to a Parcel after the base data and read back
 * when the type code is 1.
 */
package pl.meldetro.securephone.remote.filter;

import android.os.Parcel;

public class CertificateIdFilterInfo extends FilterInfo {
    private byte[] certificateId;

    public CertificateIdFilterInfo(Parcel parcel) {
        certificateId = parcel.createByteArray();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeByteArray(certificateId);
    }
}
