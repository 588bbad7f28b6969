/*
 * Decodes incoming SecurePhoneService transactions and dispatches them to the abstract service
 * methods that a subclass implements. asInterface hands back a local SecurePhoneService when the
 * binder provides one, and otherwise wraps the binder in a SecurePhoneServiceProxy, so callers
 * code against the interface either way. onTransact reads the arguments in exactly the order the
 * proxy writes them and calls the method. It then writes the no-exception marker and the result,
 * and finally the ExceptionInfo it received, so changes the method made travel back.
 */
package pl.meldetro.securephone.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Receiving side of SecurePhoneService; codes 1 to 7 in the order SecurePhoneServiceProxy sends
 * them.
 */
public abstract class SecurePhoneServiceStub extends Binder implements SecurePhoneService {
    static final String DESCRIPTOR = "pl.meldetro.securephone.remote.ISecurePhoneService";

    /**
     * Returns null for a null binder. When queryLocalInterface yields a SecurePhoneService, that
     * object is used directly and no proxy is created.
     */
    public static SecurePhoneService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local != null && local instanceof SecurePhoneService) {
            return (SecurePhoneService) local;
        }
        return new SecurePhoneServiceProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The descriptor query is answered before the token check.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // Codes outside 1 to 7 go to Binder's default handling, which returns false for codes it
        // does not know.
        if (code < 1 || code > 7) {
            return super.onTransact(code, data, reply, flags);
        }
        // Checks the token the proxy wrote first. A mismatch throws, so no argument is read and no
        // method is called.
        data.enforceInterface(DESCRIPTOR);
        if (code <= 3) {
            IInterface store = code == 1 ? getSecureService() : code == 2 ? getRootCertStore() : getCertStore();
            reply.writeNoException();
            // A null store is sent as a null binder, which the proxy's getStore passes on as null.
            reply.writeStrongBinder(store != null ? store.asBinder() : null);
            return true;
        }
        ClientInfo clientInfo = null;
        // The order of the && matters: the presence flag is consumed only for codes 4 and 5,
        // because the proxy writes no clientInfo flag for codes 6 and 7.
        if (code <= 5 && data.readInt() != 0) {
            clientInfo = ClientInfo.CREATOR.createFromParcel(data);
        }
        String name = code == 5 ? data.readString() : null;
        byte[] bytes = code >= 6 ? data.createByteArray() : null;
        boolean isBodyPart = code == 7 && data.readInt() != 0;
        ExceptionInfo exceptionInfo = null;
        // Codes 4 to 7 all end with the exceptionInfo flag, so it is read last whatever the code.
        if (data.readInt() != 0) {
            exceptionInfo = ExceptionInfo.CREATOR.createFromParcel(data);
        }
        switch (code) {
            case 4:
                LicenseInfo license = getLicense(clientInfo, exceptionInfo);
                reply.writeNoException();
                if (license != null) {
                    reply.writeInt(1);
                    license.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 5:
                setClientName(clientInfo, name, exceptionInfo);
                reply.writeNoException();
                break;
            case 6:
                String text = decodeText(bytes, exceptionInfo);
                reply.writeNoException();
                reply.writeString(text);
                break;
            // Only code 7 reaches default, because every other code returned earlier.
            default:
                boolean verified = verifyData(bytes, isBodyPart, exceptionInfo);
                reply.writeNoException();
                reply.writeInt(verified ? 1 : 0);
                break;
        }
        // Written after the result for every code, so the proxy can read its result first and then
        // call readExceptionInfo. The object the method received goes back with any changes the
        // method made.
        if (exceptionInfo != null) {
            reply.writeInt(1);
            exceptionInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
            reply.writeInt(0);
        }
        return true;
    }
}
