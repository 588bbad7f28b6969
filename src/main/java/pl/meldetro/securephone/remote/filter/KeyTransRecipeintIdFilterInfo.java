/*
 * A SignerAndRecipientIdFilterInfo that reads and writes its parent's fields and differs only by
 * reporting type code 7.
 */
package pl.meldetro.securephone.remote.filter;

import android.os.Parcel;

public class KeyTransRecipeintIdFilterInfo extends SignerAndRecipientIdFilterInfo {

    public KeyTransRecipeintIdFilterInfo(Parcel parcel) {
        super(parcel);
    }

    @Override
    public int getType() {
        return 7;
    }
}
