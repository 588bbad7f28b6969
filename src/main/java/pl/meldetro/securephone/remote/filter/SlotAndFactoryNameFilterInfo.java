/*
 * Filter with type code 8 that carries a slot name and a factory name as two strings after the
 * code.
 */
package pl.meldetro.securephone.remote.filter;

import android.os.Parcel;

public class SlotAndFactoryNameFilterInfo extends FilterInfo {
    private String slotName;
    private String factoryName;

    public SlotAndFactoryNameFilterInfo(String slotName, String factoryName) {
        this.slotName = slotName;
        this.factoryName = factoryName;
    }

    /**
     * Reads from slotName on, so the parcel must already be past the type code that writeToParcel
     * puts first; the two strings are read in the order they are written.
     */
    public SlotAndFactoryNameFilterInfo(Parcel parcel) {
        slotName = parcel.readString();
        factoryName = parcel.readString();
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeString(slotName);
        parcel.writeString(factoryName);
    }
}
