/*
 * Recreates SlotStatusInfo objects through its parcel constructor and sizes typed arrays, as
 * Parcelable.Creator requires for unmarshalling.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

class SlotStatusInfoCreator implements Parcelable.Creator<SlotStatusInfo> {
    @Override
    public SlotStatusInfo createFromParcel(Parcel parcel) {
        return new SlotStatusInfo(parcel);
    }

    @Override
    public SlotStatusInfo[] newArray(int size) {
        return new SlotStatusInfo[size];
    }
}
