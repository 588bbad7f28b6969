/*
 * Turns incoming transactions into calls on the abstract TokenService methods a subclass
 * implements. onTransact works in two passes: it first reads the arguments each code needs and the
 * optional ExceptionInfo. It then calls the matching method and writes the no-exception marker,
 * the result and the same ExceptionInfo. asInterface gives callers either the local object or a
 * RemoteKeySlotProxy, so they always use the TokenService interface.
 */
package pl.meldetro.securephone.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Receiving side of TokenService. Codes 1 to 18 and the field order match RemoteKeySlotProxy:
 * arguments, then a flagged ExceptionInfo; the reply holds the result, then the flagged
 * ExceptionInfo.
 */
public abstract class RemoteKeySlotStub extends Binder implements TokenService {
    private static final String DESCRIPTOR = "pl.meldetro.securephone.remote.IRemoteKeySlot";

    public static TokenService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder from this process yields the object itself, so calls skip parcelling.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local != null && local instanceof TokenService) {
            return (TokenService) local;
        }
        return new RemoteKeySlotProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static FilterListener readListener(Parcel data) {
        final IBinder binder = data.readStrongBinder();
        // Null and a local listener pass through unchanged; a binder from another process gets a
        // wrapper whose only method returns that binder.
        if (binder == null || binder instanceof FilterListener) {
            return (FilterListener) binder;
        }
        return new FilterListener() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }

    private static void writeFlagged(Parcel reply, Parcelable value) {
        if (value != null) {
            reply.writeInt(1);
            // The flag tells the object it is being written as a return value.
            value.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
            reply.writeInt(0);
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Answers the platform's descriptor query with the interface name.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code < 1 || code > 18) {
            // Codes outside 1 to 18 go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException when the caller's token is not DESCRIPTOR, before anything else
        // is read.
        data.enforceInterface(DESCRIPTOR);
        // arguments before the ExceptionInfo, in the proxy's order
        byte[] bytes = null;
        int number = 0;
        String pin = null, name = null, options = null;
        PrivateKeyInfo privateKeyInfo = null;
        FilterListener listener = null;
        // Codes 3, 6, 8, 9, 10, 14, 15 and 18 take no arguments, so only the ExceptionInfo flag
        // follows the token. Example: code 5 with data token, 7, 0 reads number 7 and no
        // ExceptionInfo, then calls readAttribute(7, null).
        switch (code) {
            case 1: case 2: case 4: case 17:
                bytes = data.createByteArray();
                listener = readListener(data);
                break;
            case 16:
                bytes = data.createByteArray();
                break;
            case 5:
                number = data.readInt();
                break;
            case 7:
                pin = data.readString();
                name = data.readString();
                options = data.readString();
                break;
            case 11:
                number = data.readInt();
                listener = readListener(data);
                break;
            case 12:
                listener = readListener(data);
                break;
            case 13:
                // Flag 0 leaves privateKeyInfo null.
                if (data.readInt() != 0) {
                    privateKeyInfo = PrivateKeyInfo.CREATOR.createFromParcel(data);
                }
                listener = readListener(data);
                break;
        }
        ExceptionInfo e = null;
        // The flag is read for every code, and e stays null when the caller sent 0.
        if (data.readInt() != 0) {
            e = ExceptionInfo.CREATOR.createFromParcel(data);
        }
        switch (code) {
            // writeNoException comes before the result, so the caller's readException finds no
            // exception; booleans travel as 1 or 0.
            case 1: { byte[] r = signData(bytes, listener, e); reply.writeNoException(); reply.writeByteArray(r); } break;
            case 2: { byte[] r = decryptData(bytes, listener, e); reply.writeNoException(); reply.writeByteArray(r); } break;
            case 3: { byte[] r = getCertificateBytes(e); reply.writeNoException(); reply.writeByteArray(r); } break;
            case 4: importData(bytes, listener, e); reply.writeNoException(); break;
            case 5: { byte[] r = readAttribute(number, e); reply.writeNoException(); reply.writeByteArray(r); } break;
            case 6: { boolean r = logout(e); reply.writeNoException(); reply.writeInt(r ? 1 : 0); } break;
            case 7: initialize(pin, name, options, e); reply.writeNoException(); break;
            case 8: { SlotStatusInfo r = getSlotStatus(e); reply.writeNoException(); writeFlagged(reply, r); } break;
            case 9: { PublicKeyInfo r = getPublicKey(e); reply.writeNoException(); writeFlagged(reply, r); } break;
            case 10: { String r = getTokenLabel(e); reply.writeNoException(); reply.writeString(r); } break;
            case 11: bindSlot(number, listener, e); reply.writeNoException(); break;
            case 12: { PrivateKeyInfo r = getPrivateKey(listener, e); reply.writeNoException(); writeFlagged(reply, r); } break;
            case 13: storePrivateKey(privateKeyInfo, listener, e); reply.writeNoException(); break;
            case 14: { String r = getTokenSerial(e); reply.writeNoException(); reply.writeString(r); } break;
            case 15: { String r = getTokenModel(e); reply.writeNoException(); reply.writeString(r); } break;
            case 16: { boolean r = checkPin(bytes, e); reply.writeNoException(); reply.writeInt(r ? 1 : 0); } break;
            case 17: exportData(bytes, listener, e); reply.writeNoException(); break;
            // Only code 18 reaches this branch, since other codes outside 1 to 17 returned
            // earlier.
            default: { boolean r = isLoggedIn(e); reply.writeNoException(); reply.writeInt(r ? 1 : 0); } break;
        }
        // The ExceptionInfo object given to the method goes back after the result, so details the
        // method put into it reach the caller; null is written as 0.
        writeFlagged(reply, e);
        return true;
    }
}
