/*
 * Immutable Parcelable carrying a validation result: when it was taken, the status, a reason text
 * and an error code.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

import pl.meldetro.securephone.android.crypto.ocsp.ValidationStatus;

public class CertificateStatus implements Parcelable {
	
	private final long timestamp;
	
	private final ValidationStatus status;
	
	private final String reason;

    private final int errorCode;
	
	public CertificateStatus(Parcel in) {
	    this.timestamp = in.readLong();
	    // The status travels as its constant name, so both sides need the same ValidationStatus
	    // constants, and an unknown name makes valueOf throw.
	    this.status = ValidationStatus.valueOf(in.readString());
	    this.reason = in.readString();
        this.errorCode = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(this.timestamp);
		out.writeString(this.status.name());
		out.writeString(this.reason);
		out.writeInt(this.errorCode);
	}
	
    public static final Parcelable.Creator CREATOR = new CertificateStatusCreator();

}
