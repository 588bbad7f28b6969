/*
 * Parcelable map from string keys to certificate bytes, sent as an entry count followed by key and
 * byte-array pairs. Because it can be rebuilt in place, one instance can go out with a call and
 * then be refreshed from the reply.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChosenCertificatesInfo implements Parcelable {

	private HashMap certificateMap;
	
	public ChosenCertificatesInfo() {
        certificateMap = new HashMap();
    }

    public ChosenCertificatesInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
	    // Entries follow HashMap iteration order, which is unspecified; that does no harm because
	    // the reader puts the pairs back into a map.
	    dest.writeInt(this.certificateMap.size());
        Iterator iterator = this.certificateMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            dest.writeString((String)entry.getKey());
            dest.writeByteArray((byte[])entry.getValue());
        }
    }
	
	/**
	 * Always starts a new map, so entries held before the read are dropped; a key repeated in the
	 * stream keeps only its last bytes.
	 */
	public void readFromParcel(Parcel source) {
        this.certificateMap = new HashMap();
        int size = source.readInt();
        for (int i = 0; i<size; i++) {
            this.certificateMap.put(source.readString(), source.createByteArray());
        }
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

    public static final Parcelable.Creator<ChosenCertificatesInfo> CREATOR = new ChosenCertificatesInfoCreator();

}
