/*
 * Both constructors do nothing. The parcel constructor reads nothing because nothing follows type
 * code 0.
 */
package pl.meldetro.securephone.remote.filter;

import android.os.Parcel;

/**
 * Matches every entry; it has no fields of its own.
 */
public class MatchAllFilterInfo extends FilterInfo {

    public MatchAllFilterInfo() {
    }

    public MatchAllFilterInfo(Parcel parcel) {
    }

    @Override
    public int getType() {
        return 0;
    }
}
