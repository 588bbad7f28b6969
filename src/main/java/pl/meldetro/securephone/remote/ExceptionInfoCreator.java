/*
 * Rebuilds ExceptionInfo objects from a parcel through ExceptionInfo's Parcel constructor, and
 * makes typed arrays of them.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

class ExceptionInfoCreator implements Parcelable.Creator<ExceptionInfo> {
    @Override
    public ExceptionInfo createFromParcel(Parcel parcel) {
        return new ExceptionInfo(parcel);
    }

    @Override
    public ExceptionInfo[] newArray(int size) {
        return new ExceptionInfo[size];
    }
}
