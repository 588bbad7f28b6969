/*
 * Parcelable license snapshot holding the key, a validity flag, the expiry, flags for trial,
 * expired, revoked and unlimited, and the last check time, in one fixed order on both sides.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

public class LicenseInfo implements Parcelable {
	
	private String licenseKey;
	private boolean valid;
	private long expiryTime;
	private boolean trial;
	private boolean expired;
	private boolean revoked;
	private boolean unlimited;
	private long lastCheckTime;

    public LicenseInfo(Parcel in) {
    	this.trial = false;
    	this.expired = false;
    	this.revoked = false;
    	this.unlimited = false;
    	this.licenseKey = in.readString();
        // Booleans travel as 1 or 0; any positive int reads as true, and zero or a negative value
        // reads as false.
        this.valid = in.readInt() > 0;
        this.expiryTime = in.readLong();
        this.trial = in.readInt() > 0;
        this.expired = in.readInt() > 0;
        this.revoked = in.readInt() > 0;
        this.unlimited = in.readInt() > 0;
        this.lastCheckTime = in.readLong();
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.licenseKey);
        dest.writeInt(this.valid ? 1 : 0);
        dest.writeLong(this.expiryTime);
        dest.writeInt(this.trial ? 1 : 0);
        dest.writeInt(this.expired ? 1 : 0);
        dest.writeInt(this.revoked ? 1 : 0);
        dest.writeInt(this.unlimited ? 1 : 0);
        dest.writeLong(this.lastCheckTime);
	}

	/**
	 * Reports the valid flag alone; the expired and revoked flags and the times are not consulted
	 * here.
	 */
	public boolean isValid() {
		return this.valid;
	}
	
    public static final Parcelable.Creator CREATOR = new LicenseInfoCreator();


}
