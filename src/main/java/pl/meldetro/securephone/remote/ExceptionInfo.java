/*
 * Carries the outcome of a remote call across a Parcel: an error code, a message and an optional
 * Throwable sent as serialized bytes. The sender writes the code, the message and the cause bytes,
 * and readFromParcel reads them back in that order; it can also refill an existing instance from a
 * reply. throwIfError then turns a nonzero code into a SecurePhoneException carrying the message
 * and cause.
 */
package pl.meldetro.securephone.remote;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;

import pl.meldetro.securephone.remote.client.SecurePhoneException;

public class ExceptionInfo implements Parcelable {
	
	/**
	 * Zero means success; any other value makes hasError return true.
	 */
	private int errorCode;
	private String message;
	private Throwable cause;
	
	public ExceptionInfo() {}
	
    public ExceptionInfo(Parcel in) {
    	readFromParcel(in);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.errorCode);
		dest.writeString(this.message);
		dest.writeByteArray(this.serializeCause());
	}
	
	public void readFromParcel(Parcel source) {
		this.errorCode = source.readInt();
		this.message = source.readString();
		this.cause = deserializeCause(source.createByteArray());
	}
	
	// The cause is passed as a Base64-encoded Java-serialized object; only a throwable's own graph
	// (throwables, stack trace elements, the suppressed list) is read back
	private byte[] serializeCause() {
		byte[] bytes = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Base64OutputStream base64OutputStream = new Base64OutputStream(baos, Base64.DEFAULT);
			ObjectOutputStream oos = new ObjectOutputStream(base64OutputStream);
			oos.writeObject(this.cause);
			// Closing flushes the object stream and lets the Base64 stream write its final bytes
			// before the buffer is copied.
			oos.close();
			bytes = baos.toByteArray();
		} catch (Exception e) {
			// ignore
		}
		// Stays null if serialization fails, for example when the cause is not serializable;
		// writeByteArray then marks the array as null.
		return bytes;
	}

	private  Throwable deserializeCause(byte[] bytes) {
		Throwable cause = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			Base64InputStream base64InputStream = new Base64InputStream(bais,Base64.DEFAULT);
			ObjectInputStream ois = new ObjectInputStream(base64InputStream) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					Class<?> c = super.resolveClass(desc);
					// Arrays are judged by their element type, so StackTraceElement[] and
					// Throwable[] pass the check as well.
					Class<?> t = c.isArray() ? c.getComponentType() : c;
					if (Throwable.class.isAssignableFrom(t) || t == StackTraceElement.class
							|| t == ArrayList.class || t == Collections.emptyList().getClass())
						return c;
					throw new InvalidClassException(desc.getName(), "not part of a throwable");
				}
			};
			cause = (Throwable) ois.readObject();
		} catch (Exception e) {
			// ignore
		}
		// Null when bytes is null or when any read or class check fails, so a bad cause never
		// stops the code and message from loading.
		return cause;
	}

	public void throwIfError() throws SecurePhoneException {
	    if(hasError()) {
	        throw new SecurePhoneException(getMessage(), getCause());
	    }
	}

	public boolean hasError() {
	    return errorCode != 0;
	}

    public String getMessage() {
    	return this.message;
    }

    public Throwable getCause() {
    	return this.cause;
    }
    
    public static final Parcelable.Creator<ExceptionInfo> CREATOR = new ExceptionInfoCreator();

}
