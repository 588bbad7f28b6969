/*
 * Filters by a slot name string, created directly or restored from a Parcel under type code 3; the
 * name follows the base data in the parcel.
 */
package pl.meldetro.securephone.remote.filter;

import android.os.Parcel;

public class SlotNameFilterInfo extends FilterInfo {
    private String slotName;

    public SlotNameFilterInfo(String slotName) {
        this.slotName = slotName;
    }

    public SlotNameFilterInfo(Parcel parcel) {
        slotName = parcel.readString();
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeString(slotName);
    }
}
