/*
 * Filters by an email address plus certificate bytes, parcelled under type code 4.
 */
package pl.meldetro.securephone.remote.filter;

import android.os.Parcel;

public class EmailAndCertificateFilterInfo extends FilterInfo {
    private String email;
    private byte[] certificate;

    @Override
    public int getType() {
        return 4;
    }

    public EmailAndCertificateFilterInfo(Parcel parcel) {
        email = parcel.readString();
        // Must pair with writeValue below, which puts a type tag before the array; a null
        // certificate reads back as null.
        certificate = (byte[]) parcel.readValue(byte[].class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeString(email);
        parcel.writeValue(certificate);
    }
}
