/*
 * Gives every filter a common parcel format. describeContents reports no special contents, and
 * writeToParcel writes only the getType code, so a subclass that adds fields must call super first
 * to keep that code at the front of the parcel.
 */
package pl.meldetro.securephone.remote.filter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the filters sent to SecurePhone. The parcel starts with the type code that
 * FilterInfoCreator switches on; subclasses append their fields after it.
 */
public abstract class FilterInfo implements Parcelable {

    public abstract int getType();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(getType());
    }

    public static final Parcelable.Creator<FilterInfo> CREATOR = new FilterInfoCreator();
}
