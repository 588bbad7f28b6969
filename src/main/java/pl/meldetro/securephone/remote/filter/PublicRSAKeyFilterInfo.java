/*
 * Filters by an RSA public key given as modulus and exponent bytes, parcelled under type code 6.
 */
package pl.meldetro.securephone.remote.filter;

import android.os.Parcel;

public class PublicRSAKeyFilterInfo extends FilterInfo {
    private byte[] modulus;
    private byte[] exponent;

    public PublicRSAKeyFilterInfo(Parcel parcel) {
        // Read order must match the write order: modulus, then exponent.
        modulus = parcel.createByteArray();
        exponent = parcel.createByteArray();
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeByteArray(modulus);
        parcel.writeByteArray(exponent);
    }
}
