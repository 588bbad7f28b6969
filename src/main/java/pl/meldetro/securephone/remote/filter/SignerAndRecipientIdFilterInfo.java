/*
 * Base for filters naming a signer or recipient by a bare identifier or by issuer name and serial
 * number, parcelled behind a form tag.
 */
package pl.meldetro.securephone.remote.filter;

import android.os.Parcel;

public abstract class SignerAndRecipientIdFilterInfo extends FilterInfo {
    private byte[] signerId;
    private byte[] issuerName;
    private byte[] serialNumber;

    public SignerAndRecipientIdFilterInfo(Parcel parcel) {
        // 0: identifier only, 1: issuer name and serial number
        switch (parcel.readInt()) {
            case 0:
                signerId = parcel.createByteArray();
                break;
            case 1:
                issuerName = parcel.createByteArray();
                serialNumber = parcel.createByteArray();
                break;
            default:
                // Any other tag is an unknown layout, so reading stops rather than misreading the
                // byte arrays.
                throw new IllegalStateException();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        // The identifier wins when set; otherwise both issuer name and serial number are required,
        // and an object with neither form cannot be parcelled.
        if (signerId != null) {
            parcel.writeInt(0);
            parcel.writeByteArray(signerId);
        } else if (issuerName != null && serialNumber != null) {
            parcel.writeInt(1);
            parcel.writeByteArray(issuerName);
            parcel.writeByteArray(serialNumber);
        } else {
            throw new IllegalStateException();
        }
    }
}
