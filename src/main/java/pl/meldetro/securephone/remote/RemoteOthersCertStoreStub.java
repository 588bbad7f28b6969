/*
 * Service-side Binder base for the certificate store. asInterface turns a received IBinder into
 * the interface, using the local object when caller and service share a process and a proxy
 * otherwise. onTransact unpacks each numbered request in the order the client wrote it, calls the
 * abstract method a subclass supplies, then writes a no-exception header, the return value and
 * every Parcelable argument back out. Arguments such as ExceptionInfo thereby act as in-out values
 * whose changes reach the caller.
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

/**
 * Subclasses implement the RemoteOthersCertStore methods; this class only routes transactions to
 * them.
 */
public abstract class RemoteOthersCertStoreStub extends Binder implements RemoteOthersCertStore {
    
    /**
     * Returns null for a null binder. If queryLocalInterface finds an in-process implementation it
     * is used directly with no marshalling; otherwise calls go through a proxy that transacts on
     * the binder.
     */
    static public RemoteOthersCertStore asInterface(IBinder binder) {
        if (binder == null)
            return null;
        IInterface i = binder.queryLocalInterface("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
        if ((i != null) && (i instanceof RemoteOthersCertStore))
            return (RemoteOthersCertStore) i;
        return new OthersCertStoreProxy(binder);
    }
    
    /**
     * Transaction codes here map as 1 filter, 2 select, 3 add, 4 import, 5 lookup, 6 put, 7 get; a
     * client must use these numbers, which follow this switch rather than the order of the
     * interface declaration.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean result;
        
        switch(code) {
        // Answers the platform's descriptor query with the same string enforceInterface checks
        // below.
        case INTERFACE_TRANSACTION: {
            reply.writeString("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
            result = true;
            break;
        }
        // Each Parcelable argument is preceded by a 1/0 flag, so a 0 yields null and the
        // implementation must accept null arguments.
        case 1: {
            data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
            FilterInfo _arg0;
            if (0 != data.readInt()) {
                _arg0 = FilterInfo.CREATOR.createFromParcel(data);
            } else {
                _arg0 = null;
            }
            ExceptionInfo _arg1;
            if (0 != data.readInt()) {
                _arg1 = ExceptionInfo.CREATOR.createFromParcel(data);
            } else {
                _arg1 = null;
            }
            List _result = filterCertificates(_arg0, _arg1);
            // Written before the result so the client's readException finds a clean header before
            // reading the list.
            reply.writeNoException();
            reply.writeList(_result);
            // The ExceptionInfo is sent back after the call, so any error the implementation
            // stored in it reaches the client, and a 0 flag tells the client nothing came back.
            if (_arg1 != null) {
                reply.writeInt(1);
                _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            result = true;
            break;
        }
        // Reads filter, chosen-certificates, purpose and ExceptionInfo in that exact order; the
        // reply then carries the byte result, the ChosenCertificatesInfo and the ExceptionInfo,
        // each object behind its own flag.
        case 2: {
            data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
            FilterInfo _arg0;
            if (0 != data.readInt()) {
                _arg0 = FilterInfo.CREATOR.createFromParcel(data);
            } else {
                _arg0 = null;
            }
            ChosenCertificatesInfo _arg1;
            if (0 != data.readInt()) {
                _arg1 = ChosenCertificatesInfo.CREATOR.createFromParcel(data);
            } else {
                _arg1 = null;
            }
            int _arg2 = data.readInt();
            ExceptionInfo _arg3;
            if (0 != data.readInt()) {
                _arg3 = ExceptionInfo.CREATOR.createFromParcel(data);
            } else {
                _arg3 = null;
            }
            byte[] _result = selectCertificates(_arg0, _arg1, _arg2, _arg3);
            reply.writeNoException();
            reply.writeByteArray(_result);
            if (_arg1 != null) {
                reply.writeInt(1);
                _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            if (_arg3 != null) {
                reply.writeInt(1);
                _arg3.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            result = true;
            break;
        }
        // Certificate bytes, then ExceptionInfo; the reply carries status only.
        case 3: {
            data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
            byte[] _arg0 = data.createByteArray();
            ExceptionInfo _arg1;
            if (0 != data.readInt()) {
                _arg1 = ExceptionInfo.CREATOR.createFromParcel(data);
            } else {
                _arg1 = null;
            }
            addCertificate(_arg0, _arg1);
            reply.writeNoException();
            if (_arg1 != null) {
                reply.writeInt(1);
                _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            result = true;
            break;
        }
        // Two byte arrays in order certificate then private key.
        case 4: {
            data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
            byte[] _arg0 = data.createByteArray();
            byte[] _arg1 = data.createByteArray();
            ExceptionInfo _arg2;
            if (0 != data.readInt()) {
                _arg2 = ExceptionInfo.CREATOR.createFromParcel(data);
            } else {
                _arg2 = null;
            }
            importCertificate(_arg0, _arg1, _arg2);
            reply.writeNoException();
            if (_arg2 != null) {
                reply.writeInt(1);
                _arg2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            result = true;
            break;
        }            
        case 5: {
            data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
            byte[] _arg0 = data.createByteArray();
            ExceptionInfo _arg1;
            if (0 != data.readInt()) {
                _arg1 = ExceptionInfo.CREATOR.createFromParcel(data);
            } else {
                _arg1 = null;
            }
            byte[] _result = lookupCertificate(_arg0, _arg1);
            reply.writeNoException();
            reply.writeByteArray(_result);
            if (_arg1 != null) {
                reply.writeInt(1);
                _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            result = true;
            break;
        }
        // Nickname string precedes the certificate bytes.
        case 6: {
            data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
            String _arg0 = data.readString();
            byte[] _arg1 = data.createByteArray();
            ExceptionInfo _arg2;
            if (0 != data.readInt()) {
                _arg2 = ExceptionInfo.CREATOR.createFromParcel(data);
            } else {
                _arg2 = null;
            }
            putCertificate(_arg0, _arg1, _arg2);
            reply.writeNoException();
            if (_arg2 != null) {
                reply.writeInt(1);
                _arg2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            result = true;
            break;
        }
        case 7: {
            data.enforceInterface("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
            String _arg0 = data.readString();
            ExceptionInfo _arg1;
            if (0 != data.readInt()) {
                _arg1 = ExceptionInfo.CREATOR.createFromParcel(data);
            } else {
                _arg1 = null;
            }
            byte[] _result = getCertificate(_arg0, _arg1);
            reply.writeNoException();
            reply.writeByteArray(_result);
            if (_arg1 != null) {
                reply.writeInt(1);
                _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            result = true;
            break;
        }
        // Unknown codes go to Binder's own handling, which typically reports them as not handled.
        default:
            result = super.onTransact(code, data, reply, flags);
        }
        
        return result;
    }    
}
