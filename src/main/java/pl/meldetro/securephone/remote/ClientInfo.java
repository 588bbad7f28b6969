/*
 * Parcels a single int id: writeToParcel writes it and the Parcel constructor reads it back, so
 * the two must change together.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies the calling application to SecurePhone in licence calls.
 */
public class ClientInfo implements Parcelable {

    private int clientId;

    public ClientInfo(int clientId) {
        this.clientId = clientId;
    }

    public ClientInfo(Parcel in) {
        this.clientId = in.readInt();
    }

    public int getClientId() {
        return clientId;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(clientId);
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public and
     * static.
     */
    public static final Parcelable.Creator<ClientInfo> CREATOR = new Parcelable.Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel parcel) {
            return new ClientInfo(parcel);
        }

        @Override
        public ClientInfo[] newArray(int size) {
            return new ClientInfo[size];
        }
    };
}
