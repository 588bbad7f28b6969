/*
 * Has no parcel constructor and writes only through the inherited writeToParcel.
 */
package pl.meldetro.securephone.remote.filter;

/**
 * Type 11 carries no fields after the type code.
 */
public class StartcomFilterInfo extends FilterInfo {

    @Override
    public int getType() {
        return 11;
    }
}
