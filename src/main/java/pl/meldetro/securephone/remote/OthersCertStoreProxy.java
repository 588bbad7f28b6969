/*
 * Client side of a Binder interface identified by the token
 * "pl.meldetro.securephone.remote.IRemoteOthersCertStore". Each method packs its arguments into a
 * Parcel and sends them through the wrapped IBinder under its own transaction code, from 1 to 7.
 * It then unpacks the reply. Every parcelable argument is preceded by a 1/0 presence flag. The
 * reply carries the result first, then a flag and new state for each argument the remote side may
 * change, and that state is copied into the caller's object. Remote exceptions are rethrown before
 * any result is read, and both parcels are recycled on every path.
 */
package pl.meldetro.securephone.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import pl.meldetro.securephone.remote.filter.FilterInfo;

class OthersCertStoreProxy implements RemoteOthersCertStore {

    /**
     * The remote object that every call is sent to. asBinder also hands it out so the framework
     * can identify this proxy or pass it on.
     */
    private IBinder binder;

    OthersCertStoreProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public List filterCertificates(FilterInfo targetUserCertificateFilter, ExceptionInfo info) throws RemoteException {
        // Parcels come from a shared pool and must be given back through recycle. The finally
        // block does this even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ArrayList result;
        try {
            // The interface token must come first, because the receiving side checks it before
            // reading any argument.
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
            // Presence flag: 1 means a serialized object follows, and 0 means null with nothing
            // after it. So a call with both arguments null sends only the token, 0 and 0.
            if (targetUserCertificateFilter != null) {
                data.writeInt(1);
                targetUserCertificateFilter.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            if (info != null) {
                data.writeInt(1);
                info.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Flags 0 make this a blocking two-way call. Code 1 selects this operation on the
            // remote side, so it has to match the number the service dispatches on.
            binder.transact(1, data, reply, 0);
            // Rethrows an exception reported by the remote side, so in that case nothing after
            // this line is parsed.
            reply.readException();
            // The list is read with this class's loader so that parcelable elements from this
            // package can be recreated.
            result = reply.readArrayList(getClass().getClassLoader());
            // A nonzero flag means the reply carries the remote side's version of info, which
            // overwrites the caller's object in place.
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
    public byte[] selectCertificates(FilterInfo targetUserCertificateFilter, ChosenCertificatesInfo chosenList, int purpose, ExceptionInfo info) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        byte[] result = null;
        try {
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
            if (targetUserCertificateFilter != null) {
                data.writeInt(1);
                targetUserCertificateFilter.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            if (chosenList != null) {
                data.writeInt(1);
                chosenList.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // purpose is sent as a plain int between the chosen list and info, and the receiving
            // side has to read the fields in exactly this order.
            data.writeInt(purpose);
            if (info != null) {
                data.writeInt(1);
                info.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            binder.transact(2, data, reply, 0);
            reply.readException();
            // The reply mirrors the request order: first the result bytes, then chosenList's flag
            // and state, then info's flag and state.
            result = reply.createByteArray();
            if (reply.readInt() != 0) {
                chosenList.readFromParcel(reply);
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
    public void addCertificate(byte[] certificate, ExceptionInfo info) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
            // writeByteArray records the length ahead of the bytes (-1 for null), so a null
            // certificate arrives as null rather than as an empty array.
            data.writeByteArray(certificate);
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

    @Override
    public void importCertificate(byte[] certificateDER, byte[] p12, ExceptionInfo info) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
            // The DER certificate and the p12 data travel as two length-prefixed arrays, and the
            // receiver reads them back in this same order.
            data.writeByteArray(certificateDER);
            data.writeByteArray(p12);
            if (info != null) {
                data.writeInt(1);
                info.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            binder.transact(4, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                info.readFromParcel(reply);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public byte[] lookupCertificate(byte[] certificate, ExceptionInfo info) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
            data.writeByteArray(certificate);
            if (info != null) {
                data.writeInt(1);
                info.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            binder.transact(5, data, reply, 0);
            reply.readException();
            // The result is read before info's flag because the reply stores it ahead of the
            // out-argument.
            byte[] result = reply.createByteArray();
            if (reply.readInt() != 0) {
                info.readFromParcel(reply);
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void putCertificate(String nickname, byte[] cert, ExceptionInfo info) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
            // The nickname precedes the certificate bytes in the request.
            data.writeString(nickname);
            data.writeByteArray(cert);
            if (info != null) {
                data.writeInt(1);
                info.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            binder.transact(6, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                info.readFromParcel(reply);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public byte[] getCertificate(String nickname, ExceptionInfo info) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteOthersCertStore");
            data.writeString(nickname);
            if (info != null) {
                data.writeInt(1);
                info.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Code 7 has to match the service's dispatch for this lookup by nickname.
            binder.transact(7, data, reply, 0);
            reply.readException();
            byte[] result = reply.createByteArray();
            if (reply.readInt() != 0) {
                info.readFromParcel(reply);
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
