/*
 * Parcelable holding eight big integers of a private key, each sent as a byte array in one fixed
 * order.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigInteger;

public class PrivateKeyInfo implements Parcelable {

	private BigInteger modulus;
	private BigInteger publicExponent;
	private BigInteger privateExponent;
	private BigInteger prime1;
	private BigInteger prime2;
	private BigInteger exponent1;
	private BigInteger exponent2;
	private BigInteger crtCoefficient;
	
	public PrivateKeyInfo(Parcel in) {
		// new BigInteger reads two's-complement bytes, the format toByteArray writes, so values
		// and signs survive; a null or empty array here throws instead.
		this.modulus = new BigInteger(in.createByteArray());
		this.publicExponent = new BigInteger(in.createByteArray());
		this.privateExponent = new BigInteger(in.createByteArray());
		this.prime1 = new BigInteger(in.createByteArray());
		this.prime2 = new BigInteger(in.createByteArray());
		this.exponent1 = new BigInteger(in.createByteArray());
		this.exponent2 = new BigInteger(in.createByteArray());
		this.crtCoefficient = new BigInteger(in.createByteArray());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// toByteArray adds a leading zero byte when the top bit is set, so 128 becomes 00 80 and
		// is not read back as negative.
		out.writeByteArray(this.modulus.toByteArray());
		out.writeByteArray(this.publicExponent.toByteArray());
		out.writeByteArray(this.privateExponent.toByteArray());
		out.writeByteArray(this.prime1.toByteArray());
		out.writeByteArray(this.prime2.toByteArray());
		out.writeByteArray(this.exponent1.toByteArray());
		out.writeByteArray(this.exponent2.toByteArray());
		out.writeByteArray(this.crtCoefficient.toByteArray());
	}
	
    public static final Parcelable.Creator<PrivateKeyInfo> CREATOR = new PrivateKeyInfoCreator();

}
