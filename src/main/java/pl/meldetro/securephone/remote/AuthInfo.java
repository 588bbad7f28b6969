/*
 * Parcelable holder for an auth type, an account name and flag bits, written and read in that same
 * fixed order.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthInfo implements Parcelable {
	
	private int authType;
	private String accountName;
	private int authFlags;
	
	public AuthInfo() {
		
	}
	
    public AuthInfo(Parcel in) {
        this.authType = in.readInt();
        // writeValue tags each value with its type, so a null account name survives the trip and
        // comes back as null.
        this.accountName = (String) in.readValue(String.class.getClassLoader());
        this.authFlags = in.readInt();
    }
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(authType);
        dest.writeValue(accountName);
        dest.writeInt(authFlags);
	}

    public static final Parcelable.Creator CREATOR = new AuthInfoCreator();

}
