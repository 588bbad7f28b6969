/*
 * Filters by a name string under type code 5; the name is written after the base data and read
 * back in the same position.
 */
package pl.meldetro.securephone.remote.filter;

import android.os.Parcel;

public class InitializedFilterInfo extends FilterInfo {
    private String name;

    public InitializedFilterInfo(Parcel parcel) {
        name = parcel.readString();
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeString(name);
    }
}
