/*
 * Parcelable pair of a modulus and a public exponent, each sent as a two's-complement byte array,
 * modulus first.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigInteger;

public class PublicKeyInfo implements Parcelable {

	private BigInteger modulus;
	private BigInteger publicExponent;
	
	public PublicKeyInfo(Parcel in) {
		// Must read in the same order writeToParcel writes; swapping these lines would silently
		// swap the two values.
		this.modulus = new BigInteger(in.createByteArray());
		this.publicExponent = new BigInteger(in.createByteArray());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeByteArray(this.modulus.toByteArray());
		out.writeByteArray(this.publicExponent.toByteArray());
	}
	
	public BigInteger getModulus() {
		return this.modulus;
	}
	
	public BigInteger getPublicExponent() {
		return this.publicExponent;
	}
	
	public static final Parcelable.Creator<PublicKeyInfo> CREATOR = new PublicKeyInfoCreator();
}
