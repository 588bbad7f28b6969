/*
 * Client-side binder proxy for OwnKeyStore: each method packs its arguments into a pooled Parcel,
 * sends them to the remote object under a numbered transaction and unpacks the reply. Every
 * request starts with the interface token, and each optional Parcelable is preceded by a 1 or 0
 * marker. Replies are read in a fixed order: a possible remote exception first, then the result,
 * then any in-out argument the remote wrote back, which overwrites the caller's object. Both
 * Parcels go back to the pool in finally, even when the call throws.
 */
package pl.meldetro.securephone.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import pl.meldetro.securephone.remote.filter.FilterInfo;

class OwnKeyStoreProxy implements OwnKeyStore {

    /**
     * Binder of the remote key store; every call goes through it.
     */
    private IBinder remote;

    OwnKeyStoreProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public List findKeys(FilterInfo filter, ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        List keyList;
        try {
            // The receiving side can check this token with enforceInterface and reject calls meant
            // for another interface.
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
            if (filter != null) {
                data.writeInt(1);
                filter.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            if (exceptionInfo != null) {
                data.writeInt(1);
                exceptionInfo.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Code 1 selects findKeys on the remote side; flags of 0 make this a blocking two-way
            // call that waits for the reply.
            this.remote.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before a result is
            // read.
            reply.readException();
            // The proxy's class loader is used to rebuild the list's Parcelable elements.
            keyList = reply.readArrayList(this.getClass().getClassLoader());
            // A nonzero marker means the remote returned an updated ExceptionInfo, which is read
            // into the caller's instance.
            if (reply.readInt() != 0) {
                exceptionInfo.readFromParcel(reply);
            }
        } finally {
            // Recycling returns both Parcels to the pool; they must not be used after this.
            reply.recycle();
            data.recycle();
        }
        return keyList;
    }

    @Override
    public TokenService openSession(FilterInfo filterInfo, ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        TokenService remoteKeySlot;
        try {
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
            if (filterInfo != null) {
                data.writeInt(1);
                filterInfo.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            if (exceptionInfo != null) {
                data.writeInt(1);
                exceptionInfo.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            // The reply holds a binder rather than data, and asInterface turns it into a
            // TokenService for later calls.
            remoteKeySlot = RemoteKeySlotStub.asInterface(reply.readStrongBinder());
            if (reply.readInt() != 0) {
                exceptionInfo.readFromParcel(reply);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        return remoteKeySlot;
    }

    @Override
    public List getKeyList(ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        List keyList;
        try {
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
            if (exceptionInfo != null) {
                data.writeInt(1);
                exceptionInfo.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Code 3 is getKeyList, which sends no filter, only the exception info.
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            keyList = reply.readArrayList(this.getClass().getClassLoader());
            if (reply.readInt() != 0) {
                exceptionInfo.readFromParcel(reply);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        return keyList;
    }

    @Override
    public byte[] signData(FilterInfo filterInfo, ChosenCertificatesInfo certs, int digestAlgorithm,
            ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        byte[] signature;
        try {
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
            if (filterInfo != null) {
                data.writeInt(1);
                filterInfo.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            if (certs != null) {
                data.writeInt(1);
                certs.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // The write order here (filter, certificates, digest algorithm, exception info) must
            // match the order the remote side reads.
            data.writeInt(digestAlgorithm);
            if (exceptionInfo != null) {
                data.writeInt(1);
                exceptionInfo.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            // The signature comes first, and the in-out arguments follow in the order they were
            // sent.
            signature = reply.createByteArray();
            if (reply.readInt() != 0) {
                // The remote may return an updated certificate map, and readFromParcel replaces
                // the caller's map with it.
                certs.readFromParcel(reply);
            }
            if (reply.readInt() != 0) {
                exceptionInfo.readFromParcel(reply);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        return signature;
    }

    @Override
    public void clear(ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
            if (exceptionInfo != null) {
                data.writeInt(1);
                exceptionInfo.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // clear, setEnabled and reset return no value, so their replies hold only the
            // exception marker and info.
            this.remote.transact(5, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                exceptionInfo.readFromParcel(reply);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setEnabled(boolean value, ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
            // The flag travels as 1 or 0, ahead of the exception info.
            data.writeInt(value ? 1 : 0);
            if (exceptionInfo != null) {
                data.writeInt(1);
                exceptionInfo.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.remote.transact(6, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                exceptionInfo.readFromParcel(reply);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void reset(ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteOwnKeyStore");
            if (exceptionInfo != null) {
                data.writeInt(1);
                exceptionInfo.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Code 7 is reset; the codes run from 1 to 7 in the order this proxy declares its
            // methods.
            this.remote.transact(7, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                exceptionInfo.readFromParcel(reply);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

}
