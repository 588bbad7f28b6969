/*
 * Parcelable snapshot of a slot and its token: flags for presence, removability, hardware,
 * initialization, login and protected auth path, plus version numbers and the slot id.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

public class SlotStatusInfo implements Parcelable {

	private boolean slotPresent;
    private boolean tokenPresent;
    private boolean removable;
    private boolean hardwareSlot;
    private int hardwareVersion;
    private int firmwareVersion;
    private boolean tokenInitialized;
    private boolean loginRequired;
    private boolean protectedAuthPath;
    private int slotId;

    /**
     * Leaves every flag false and every number 0.
     */
    public SlotStatusInfo() {}

    public SlotStatusInfo(Parcel in) {
        // Wire order differs from field order: the seven flags come first, then hardwareVersion,
        // slotId and firmwareVersion. writeToParcel uses the same sequence, so both must change
        // together, and any positive int reads as true.
        this.slotPresent = in.readInt() > 0;
        this.tokenPresent = in.readInt() > 0;
        this.removable = in.readInt() > 0;
        this.hardwareSlot = in.readInt() > 0;
        this.tokenInitialized = in.readInt() > 0;
        this.loginRequired = in.readInt() > 0;
        this.protectedAuthPath = in.readInt() > 0;
        this.hardwareVersion = in.readInt();
        this.slotId = in.readInt();
        this.firmwareVersion = in.readInt();
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.slotPresent ? 1 : 0);
        dest.writeInt(this.tokenPresent ? 1 : 0);
        dest.writeInt(this.removable ? 1 : 0);
        dest.writeInt(this.hardwareSlot ? 1 : 0);
        dest.writeInt(this.tokenInitialized ? 1 : 0);
        dest.writeInt(this.loginRequired ? 1 : 0);
        dest.writeInt(this.protectedAuthPath ? 1 : 0);
        // Versions and the slot id are sent as raw ints with no range check.
        dest.writeInt(this.hardwareVersion);
        dest.writeInt(this.slotId);
        dest.writeInt(this.firmwareVersion);
	}

    public static final Parcelable.Creator<SlotStatusInfo> CREATOR = new SlotStatusInfoCreator();

}
