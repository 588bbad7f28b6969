/*
 * Marshals RootCertStore calls into Binder transactions on a remote object and unmarshals the
 * replies. Each method writes the interface token, then its arguments, sends them with transact
 * and lets readException rethrow any failure the remote side reported. It then reads the result
 * and, for each in-out argument the reply flags as present, copies the updated state back into the
 * caller's own object. Both parcels are obtained for each call and always recycled in finally,
 * even when transact or readException throws.
 */
package pl.meldetro.securephone.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import pl.meldetro.securephone.remote.filter.FilterInfo;

/**
 * Client-side Binder proxy for the root certificate store. Codes 1 to 3 and the field order match
 * RootCertStoreStub.
 */
class RemoteRootCertStoreProxy implements RootCertStore {

    /**
     * Remote object that every transaction is sent to; asBinder returns it unchanged.
     */
    private IBinder binder;

    RemoteRootCertStoreProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public List getFilters(FilterInfo filter, ExceptionInfo info) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ArrayList result;
        try {
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteRootCertStore");
            // The int flag lets the receiver tell a null filter (0) from one whose fields follow
            // (1). The same pattern is used for every Parcelable argument in this class.
            if (filter != null) {
                data.writeInt(1);
                filter.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            if (info != null) {
                data.writeInt(1);
                info.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            binder.transact(1, data, reply, 0);
            reply.readException();
            // Uses this class's loader so the Parcelable elements in the list can be recreated by
            // class name while it is read.
            result = reply.readArrayList(getClass().getClassLoader());
            // After the result, the reply may carry info's updated state behind a nonzero flag.
            // That state is read into the caller's object, so the caller sees what the receiver
            // wrote into it.
            if (reply.readInt() != 0) {
                info.readFromParcel(reply);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public byte[] getChain(FilterInfo filter, ChosenCertificatesInfo subjectChosenCert, int chainId, ExceptionInfo info) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        byte[] result;
        try {
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteRootCertStore");
            if (filter != null) {
                data.writeInt(1);
                filter.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            if (subjectChosenCert != null) {
                data.writeInt(1);
                subjectChosenCert.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // chainId is sent as a plain int between subjectChosenCert and info. The reads below
            // (byte array, then subjectChosenCert, then info) must follow the order the receiving
            // side writes them.
            data.writeInt(chainId);
            if (info != null) {
                data.writeInt(1);
                info.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            binder.transact(2, data, reply, 0);
            reply.readException();
            // createByteArray reads the length-prefixed array the receiver wrote and gives null if
            // the receiver wrote a null array.
            result = reply.createByteArray();
            if (reply.readInt() != 0) {
                subjectChosenCert.readFromParcel(reply);
            }
            if (reply.readInt() != 0) {
                info.readFromParcel(reply);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public void addCertificate(byte[] cert, ExceptionInfo info) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteRootCertStore");
            // writeByteArray records the length, or -1 for a null cert, so this argument needs no
            // separate presence flag.
            data.writeByteArray(cert);
            if (info != null) {
                data.writeInt(1);
                info.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            binder.transact(3, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                info.readFromParcel(reply);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
