/*
 * Server side of the key store interface. It is a Binder subclass whose onTransact decodes each
 * incoming call, runs the matching abstract OwnKeyStore method that a subclass implements, and
 * writes the outcome into the reply. asInterface is the entry point for callers that hold an
 * IBinder. It returns a local object when one is registered in this process, and otherwise wraps
 * the binder in a proxy. Each case checks the interface token and reads arguments in the order the
 * sender wrote them. It then writes a no-exception marker, the result, and each mutable argument
 * behind a 1/0 flag.
 */
package pl.meldetro.securephone.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import pl.meldetro.securephone.remote.filter.FilterInfo;

public abstract class OwnKeyStoreStub extends Binder implements OwnKeyStore {
    /**
     * Returns null for a null binder. queryLocalInterface finds an object only when one is
     * attached under this descriptor in the calling process, and calls then go straight to it
     * without parceling. A remote binder yields a new proxy on every call.
     */
    public static OwnKeyStore asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
        if (iin != null && iin instanceof OwnKeyStore) {
            return (OwnKeyStore) iin;
        }
        return new OwnKeyStoreProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes 1 to 7 pick the operation, and the sender must use the same numbers (for example,
        // 4 for signData). Each handled case ends in break, which leads to returning true to mark
        // the call as handled.
        switch (code) {
            // Answers the framework's descriptor query with the same token that the other cases
            // enforce.
            case INTERFACE_TRANSACTION:
                reply.writeString("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                break;
            case 2:
                // Throws SecurityException if the caller's token differs, before any argument is
                // read.
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                FilterInfo _arg0;
                // The sender writes a 1/0 presence flag, and 0 yields a null argument here, so the
                // implementation must accept null.
                if (data.readInt() != 0) {
                    _arg0 = FilterInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                ExceptionInfo _arg1;
                if (data.readInt() != 0) {
                    _arg1 = ExceptionInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg1 = null;
                }
                TokenService _result = openSession(_arg0, _arg1);
                // The no-exception marker must come before the result, because the caller's
                // readException consumes it first.
                reply.writeNoException();
                // The session goes back as a live binder reference, or as null when openSession
                // returns null. The caller can then make further calls on it.
                reply.writeStrongBinder((_result != null) ? _result.asBinder() : null);
                if (_arg1 != null) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks this write as a result, and the caller
                    // copies this state back into its own info argument.
                    _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 3:
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                ExceptionInfo keyListInfo;
                if (data.readInt() != 0) {
                    keyListInfo = ExceptionInfo.CREATOR.createFromParcel(data);
                } else {
                    keyListInfo = null;
                }
                // The implementation fills keyListInfo directly, and whatever it sets is sent back
                // below.
                List keyList = getKeyList(keyListInfo);
                reply.writeNoException();
                // writeList serializes each element according to its own type, and the caller
                // rebuilds the list with a class loader.
                reply.writeList(keyList);
                if (keyListInfo != null) {
                    reply.writeInt(1);
                    keyListInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 1:
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                FilterInfo findKeysFilter;
                if (data.readInt() != 0) {
                    findKeysFilter = FilterInfo.CREATOR.createFromParcel(data);
                } else {
                    findKeysFilter = null;
                }
                ExceptionInfo findKeysInfo;
                if (data.readInt() != 0) {
                    findKeysInfo = ExceptionInfo.CREATOR.createFromParcel(data);
                } else {
                    findKeysInfo = null;
                }
                // findKeysFilter may be null when the caller passed none.
                List foundKeys = findKeys(findKeysFilter, findKeysInfo);
                reply.writeNoException();
                reply.writeList(foundKeys);
                if (findKeysInfo != null) {
                    reply.writeInt(1);
                    findKeysInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 4:
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                FilterInfo signDataFilter;
                if (data.readInt() != 0) {
                    signDataFilter = FilterInfo.CREATOR.createFromParcel(data);
                } else {
                    signDataFilter = null;
                }
                ChosenCertificatesInfo chosenList;
                if (data.readInt() != 0) {
                    chosenList = ChosenCertificatesInfo.CREATOR.createFromParcel(data);
                } else {
                    chosenList = null;
                }
                // purpose sits between the chosen list and info in the request, so it has to be
                // read at exactly this point.
                int purpose = data.readInt();
                ExceptionInfo signDataInfo;
                if (data.readInt() != 0) {
                    signDataInfo = ExceptionInfo.CREATOR.createFromParcel(data);
                } else {
                    signDataInfo = null;
                }
                byte[] signedData = signData(signDataFilter, chosenList, purpose, signDataInfo);
                reply.writeNoException();
                // The reply follows a fixed order: the signed bytes, then chosenList's flag and
                // state, then signDataInfo's flag and state. The caller reads them in the same
                // order.
                reply.writeByteArray(signedData);
                // chosenList is returned because signData may change it. The caller replaces its
                // own copy's state with this one.
                if (chosenList != null) {
                    reply.writeInt(1);
                    chosenList.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                if (signDataInfo != null) {
                    reply.writeInt(1);
                    signDataInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 5:
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                ExceptionInfo clearInfo;
                if (data.readInt() != 0) {
                    clearInfo = ExceptionInfo.CREATOR.createFromParcel(data);
                } else {
                    clearInfo = null;
                }
                // clear returns nothing, so the reply holds only the marker and clearInfo.
                clear(clearInfo);
                reply.writeNoException();
                if (clearInfo != null) {
                    reply.writeInt(1);
                    clearInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 6:
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                boolean enabled;
                // Booleans travel as ints: 0 means false and any other value means true, so 1
                // enables and 0 disables.
                enabled = (0 != data.readInt());
                ExceptionInfo setEnabledInfo;
                if (data.readInt() != 0) {
                    setEnabledInfo = ExceptionInfo.CREATOR.createFromParcel(data);
                } else {
                    setEnabledInfo = null;
                }
                setEnabled(enabled, setEnabledInfo);
                reply.writeNoException();
                if (setEnabledInfo != null) {
                    reply.writeInt(1);
                    setEnabledInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 7:
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                ExceptionInfo resetInfo;
                if (data.readInt() != 0) {
                    resetInfo = ExceptionInfo.CREATOR.createFromParcel(data);
                } else {
                    resetInfo = null;
                }
                // reset returns nothing, so the reply holds only the marker and resetInfo.
                reset(resetInfo);
                reply.writeNoException();
                if (resetInfo != null) {
                    reply.writeInt(1);
                    resetInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            default:
                // Codes not listed above go to Binder's default handling, which returns false for
                // codes it does not recognize.
                return super.onTransact(code, data, reply, flags);
        }
        return true;
    }
}
