/*
 * Parcelable list of certificate byte arrays, sent as a count followed by each array in list
 * order.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CertificateList implements Parcelable {

	private List certificates;
	
	public CertificateList(Parcel in) {
		// The count comes first so the reader knows how many arrays to read; a count of zero gives
		// an empty list.
		int listSize = in.readInt();
		certificates = new ArrayList(listSize);
		for(int i = 0 ; i < listSize ; ++i) {
			certificates.add(in.createByteArray());
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(certificates.size());
        Iterator iterator = certificates.iterator();
        while(iterator.hasNext()){
            // Every element must be a byte[], or this cast throws.
            dest.writeByteArray((byte[])iterator.next());
        }
	}

    public static final Creator CREATOR = new CertificateListCreator();
}
