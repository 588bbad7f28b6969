/*
 * Reads its fields through SignerAndRecipientIdFilterInfo and is told apart from its siblings only
 * by type code 10.
 */
package pl.meldetro.securephone.remote.filter;

import android.os.Parcel;

public class SignerIdFilterInfo extends SignerAndRecipientIdFilterInfo {

    public SignerIdFilterInfo(Parcel parcel) {
        super(parcel);
    }

    @Override
    public int getType() {
        return 10;
    }
}
