package pl.meldetro.securephone.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import pl.meldetro.securephone.remote.filter.FilterInfo;

/**
 * Server-side base for the own key store. It unpacks each numbered transaction into a call on the
 * abstract methods and writes the reply. Codes and field order must match what the calling proxy
 * writes and reads.
 */
public abstract class OwnKeyStoreStub extends Binder implements OwnKeyStore {
    /**
     * Returns null for a null binder. Within the same process the local object is returned
     * directly, so calls skip marshalling; otherwise a proxy wraps the binder.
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
        switch (code) {
            // Answers callers that ask which interface descriptor this binder implements.
            case INTERFACE_TRANSACTION:
                reply.writeString("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                break;
            case 2:
                // Rejects a transaction whose interface token differs from this descriptor, before
                // any argument is read.
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                FilterInfo _arg0;
                // A leading 0 marks a null argument; otherwise the parcelable follows.
                if (data.readInt() != 0) {
                    _arg0 = (FilterInfo) FilterInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                ExceptionInfo _arg1;
                if (data.readInt() != 0) {
                    _arg1 = (ExceptionInfo) ExceptionInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg1 = null;
                }
                TokenService _result = openSession(_arg0, _arg1);
                // Every reply starts with the no-exception marker, then the result, then each
                // in-out parcelable behind a 1/0 flag.
                reply.writeNoException();
                // A null session is sent as a null binder, so the caller receives null instead of
                // an error.
                reply.writeStrongBinder((_result != null) ? _result.asBinder() : null);
                if (_arg1 != null) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE tells the parcelable it is being written as a
                    // reply value.
                    _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 3:
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                ExceptionInfo _arg0_;
                if (data.readInt() != 0) {
                    _arg0_ = (ExceptionInfo) ExceptionInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0_ = null;
                }
                List _result_ = getKeyList(_arg0_);
                reply.writeNoException();
                reply.writeList(_result_);
                if (_arg0_ != null) {
                    reply.writeInt(1);
                    _arg0_.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 1:
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                FilterInfo _arg0__;
                if (data.readInt() != 0) {
                    _arg0__ = (FilterInfo) FilterInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0__ = null;
                }
                ExceptionInfo _arg1_;
                if (data.readInt() != 0) {
                    _arg1_ = (ExceptionInfo) ExceptionInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg1_ = null;
                }
                List _result__ = findKeys(_arg0__, _arg1_);
                reply.writeNoException();
                reply.writeList(_result__);
                if (_arg1_ != null) {
                    reply.writeInt(1);
                    _arg1_.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 4:
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                FilterInfo _arg0___;
                if (data.readInt() != 0) {
                    _arg0___ = (FilterInfo) FilterInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0___ = null;
                }
                ChosenCertificatesInfo _arg1__;
                if (data.readInt() != 0) {
                    _arg1__ = (ChosenCertificatesInfo) ChosenCertificatesInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg1__ = null;
                }
                // The purpose int has no presence flag. It sits between the chosen list and the
                // exception info.
                int _arg2 = data.readInt();
                ExceptionInfo _arg3;
                if (data.readInt() != 0) {
                    _arg3 = (ExceptionInfo) ExceptionInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg3 = null;
                }
                byte[] _result____ = signData(_arg0___, _arg1__, _arg2, _arg3);
                reply.writeNoException();
                reply.writeByteArray(_result____);
                // Both the chosen list and the exception info are written back, in this order, so
                // the caller can update its copies.
                if (_arg1__ != null) {
                    reply.writeInt(1);
                    _arg1__.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                if (_arg3 != null) {
                    reply.writeInt(1);
                    _arg3.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 5:
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                ExceptionInfo _arg0____;
                if (data.readInt() != 0) {
                    _arg0____ = (ExceptionInfo) ExceptionInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0____ = null;
                }
                clear(_arg0____);
                reply.writeNoException();
                if (_arg0____ != null) {
                    reply.writeInt(1);
                    _arg0____.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 6:
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                boolean _arg0_____;
                // The boolean travels as an int; any nonzero value reads as true.
                _arg0_____ = (0 != data.readInt());
                ExceptionInfo _arg1___;
                if (data.readInt() != 0) {
                    _arg1___ = (ExceptionInfo) ExceptionInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg1___ = null;
                }
                setEnabled(_arg0_____, _arg1___);
                reply.writeNoException();
                if (_arg1___ != null) {
                    reply.writeInt(1);
                    _arg1___.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 7:
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
                ExceptionInfo _arg0______;
                if (data.readInt() != 0) {
                    _arg0______ = (ExceptionInfo) ExceptionInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0______ = null;
                }
                reset(_arg0______);
                reply.writeNoException();
                if (_arg0______ != null) {
                    reply.writeInt(1);
                    _arg0______.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            default:
                // Unknown codes go to Binder, which handles its own system transactions and
                // reports any others as unhandled.
                return super.onTransact(code, data, reply, flags);
        }
        // Returning true tells the binder runtime the transaction was handled and the reply is
        // complete.
        return true;
    }
}
