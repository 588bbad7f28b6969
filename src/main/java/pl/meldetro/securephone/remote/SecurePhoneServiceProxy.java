/*
 * Turns SecurePhoneService calls into Binder transactions with codes 1 to 7 and decodes the
 * replies. Codes 1 to 3 carry only the interface token and return a binder, which is wrapped as a
 * key store or a certificate store. Codes 4 to 7 go through call, which writes the arguments each
 * code expects; each public method then reads its own result, followed by the flagged
 * ExceptionInfo. Every public method owns its two parcels and recycles them in finally, so call
 * and readExceptionInfo never recycle anything.
 */
package pl.meldetro.securephone.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side Binder proxy for SecurePhoneService. Codes and field order match
 * SecurePhoneServiceStub.
 */
class SecurePhoneServiceProxy implements SecurePhoneService {

    private final IBinder binder;

    SecurePhoneServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /**
     * Shared by codes 1 to 3. The reply holds nothing but a strong binder, which is null when the
     * stub had no store to give.
     */
    private IBinder getStore(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SecurePhoneServiceStub.DESCRIPTOR);
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public OwnKeyStore getSecureService() throws RemoteException {
        return OwnKeyStoreStub.asInterface(getStore(1));
    }

    @Override
    public RootCertStore getRootCertStore() throws RemoteException {
        return RootCertStoreStub.asInterface(getStore(2));
    }

    @Override
    public RootCertStore getCertStore() throws RemoteException {
        return RootCertStoreStub.asInterface(getStore(3));
    }

    /**
     * Writes the optional client info, name, data and flag for the given code, then the flagged
     * exceptionInfo; sends the call and returns the reply positioned at the result.
     */
    private Parcel call(int code, ClientInfo clientInfo, String name, byte[] bytes, boolean isBodyPart,
            ExceptionInfo exceptionInfo, Parcel data, Parcel reply) throws RemoteException {
        data.writeInterfaceToken(SecurePhoneServiceStub.DESCRIPTOR);
        // Which fields are written depends only on code: 4 and 5 send clientInfo, 5 adds name, 6
        // and 7 send bytes, and 7 adds isBodyPart. SecurePhoneServiceStub.onTransact makes the
        // same choices when reading. For example, code 5 writes the token, the flag, clientInfo,
        // name, and then the exceptionInfo flag.
        if (code <= 5) {
            if (clientInfo != null) {
                data.writeInt(1);
                clientInfo.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }
        if (code == 5) {
            data.writeString(name);
        }
        if (code >= 6) {
            data.writeByteArray(bytes);
        }
        if (code == 7) {
            // The boolean travels as an int, 1 or 0, and the stub reads it back with a nonzero
            // test.
            data.writeInt(isBodyPart ? 1 : 0);
        }
        if (exceptionInfo != null) {
            data.writeInt(1);
            exceptionInfo.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        // readException rethrows a failure the stub reported before any result is read, so callers
        // never read a result from a failed call.
        binder.transact(code, data, reply, 0);
        reply.readException();
        return reply;
    }

    /**
     * Reads the trailing flag. Only when it is nonzero are the returned fields copied into
     * exceptionInfo, which must be the same object the caller passed to call.
     */
    private static void readExceptionInfo(Parcel reply, ExceptionInfo exceptionInfo) {
        if (0 != reply.readInt()) {
            exceptionInfo.readFromParcel(reply);
        }
    }

    @Override
    public LicenseInfo getLicense(ClientInfo clientInfo, ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            call(4, clientInfo, null, null, false, exceptionInfo, data, reply);
            // A zero flag means the stub's getLicense returned null, and null is returned here
            // too.
            LicenseInfo result = null;
            if (0 != reply.readInt()) {
                result = (LicenseInfo) LicenseInfo.CREATOR.createFromParcel(reply);
            }
            readExceptionInfo(reply, exceptionInfo);
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setClientName(ClientInfo clientInfo, String name, ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            call(5, clientInfo, name, null, false, exceptionInfo, data, reply);
            readExceptionInfo(reply, exceptionInfo);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String decodeText(byte[] bytes, ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            call(6, null, null, bytes, false, exceptionInfo, data, reply);
            // The string result comes before the exception flag, matching the order the stub
            // writes them in.
            String result = reply.readString();
            readExceptionInfo(reply, exceptionInfo);
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean verifyData(byte[] bytes, boolean isBodyPart, ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            call(7, null, null, bytes, isBodyPart, exceptionInfo, data, reply);
            // The stub writes the verification result as 1 or 0, so any nonzero value counts as
            // true.
            boolean result = 0 != reply.readInt();
            readExceptionInfo(reply, exceptionInfo);
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
