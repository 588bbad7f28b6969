/*
 * Rebuilds FilterInfo objects from a Parcel by reading the leading type code and handing the rest
 * of the parcel to the matching subclass constructor. createFromParcel and newArray only delegate
 * to the public helpers, so both paths share the same switch. Each subclass's getType must return
 * the same code as its case here, otherwise an object would come back as a different class or its
 * fields would be read with the wrong layout. The constructors therefore read only their own
 * fields, since the code has already been consumed.
 */
package pl.meldetro.securephone.remote.filter;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of FilterInfo.CREATOR, producing all FilterInfo subtypes.
 */
class FilterInfoCreator implements Parcelable.Creator<FilterInfo> {
    @Override
    public FilterInfo createFromParcel(Parcel parcel) {
        return readFilterInfo(parcel);
    }

    @Override
    public FilterInfo[] newArray(int size) {
        return newFilterInfoArray(size);
    }

    public FilterInfo readFilterInfo(Parcel parcel) {
        FilterInfo info;

        // the leading int is the filter type written by FilterInfo
        switch (parcel.readInt()) {
            case 0:
                info = new MatchAllFilterInfo(parcel);
                break;
            case 1:
                info = new CertificateIdFilterInfo(parcel);
                break;
            case 2:
                info = new EmailAddressFilterInfo(parcel);
                break;
            case 3:
                info = new SlotNameFilterInfo(parcel);
                break;
            case 4:
                info = new EmailAndCertificateFilterInfo(parcel);
                break;
            case 5:
                info = new InitializedFilterInfo(parcel);
                break;
            case 6:
                info = new PublicRSAKeyFilterInfo(parcel);
                break;
            case 7:
                info = new KeyTransRecipeintIdFilterInfo(parcel);
                break;
            case 8:
                info = new SlotAndFactoryNameFilterInfo(parcel);
                break;
            case 9:
                info = new GivenCertificateFilterInfo(parcel);
                break;
            case 10:
                info = new SignerIdFilterInfo(parcel);
                break;
            case 11:
                info = new StartcomFilterInfo();
                break;
            default:
                // Codes outside 0 to 11 give an unknown layout; throwing here stops the remaining
                // bytes from being read as the wrong fields.
                throw new BadParcelableException("Unsupported parcelable filter type.");
        }

        return info;
    }

    public FilterInfo[] newFilterInfoArray(int size) {
        return new FilterInfo[size];
    }
}
