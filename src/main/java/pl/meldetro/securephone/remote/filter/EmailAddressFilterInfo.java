/*
 * Filters by an email address string that is written after the base data and read back when
 * FilterInfoCreator sees type code 2.
 */
package pl.meldetro.securephone.remote.filter;

import android.os.Parcel;

public class EmailAddressFilterInfo extends FilterInfo {
    private String email;

    public EmailAddressFilterInfo(Parcel parcel) {
        email = parcel.readString();
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeString(email);
    }
}
