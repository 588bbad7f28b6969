/*
 * Client-side Binder proxy that turns each call on the key-slot TokenService into a blocking
 * transaction on a remote IBinder. Every method follows the same steps: obtain two pooled Parcels,
 * write the interface descriptor, write the arguments, and append the caller's ExceptionInfo
 * behind a 1/0 presence flag. It then calls transact with its own code from 1 to 18 and reads the
 * reply in a fixed order: exception header, return value, and a flag that, when nonzero, refills
 * the caller's ExceptionInfo. ExceptionInfo therefore works as an in-out parameter through which
 * the service reports errors alongside the normal result.
 */
package pl.meldetro.securephone.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Holds no state besides the target binder, so one instance can serve any number of calls; each
 * call allocates and recycles its own Parcels.
 */
class RemoteKeySlotProxy implements TokenService {
    
    /**
     * Remote end of the key-slot service; every transaction goes through it, and asBinder hands it
     * back unchanged.
     */
    private final IBinder binder;
    
    RemoteKeySlotProxy(IBinder binder) {
        this.binder = binder;
    }
    
    /**
     * Returns the wrapped remote binder rather than a local object, so anything that forwards this
     * service sends the same remote reference.
     */
    @Override
    public IBinder asBinder() {
        return binder;
    }

    /**
     * Sends data to be signed under code 1 and returns the byte array the service writes back;
     * exceptionInfo may come back overwritten with the service's error details.
     */
    @Override
    public byte[] signData(byte[] data, FilterListener filterListener,
            ExceptionInfo exceptionInfo) throws RemoteException {
        // Parcels come from the platform pool and must be returned with recycle, which the finally
        // block does even when transact or readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            // Always written first, so the receiving side can match the descriptor before it reads
            // any argument.
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            _data.writeByteArray(data);
            // A null listener is sent as a null binder, which lets the service tell "no listener"
            // apart from a listener whose calls come back over Binder.
            _data.writeStrongBinder(filterListener != null ? filterListener.asBinder() : null);
            // Presence flag: 1 followed by the parcelled object, or 0 alone. For example, with
            // exceptionInfo null the request holds descriptor, byte array, binder, int 0.
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Flags 0 make this a synchronous call: the thread blocks until the service has filled
            // _reply, so the reads below see the complete answer.
            binder.transact(1, _data, _reply, 0);
            // Rethrows an exception the service recorded in the reply header; on that path the
            // result and the ExceptionInfo are never read.
            _reply.readException();
            // The result must be read before the trailing flag because the service writes them in
            // that order; reading them the other way round would misalign the Parcel.
            _result = _reply.createByteArray();
            // A nonzero flag means the service sent back an updated ExceptionInfo, which is copied
            // into the caller's own object instead of a new one.
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Same wire layout as signData but under code 2; the returned array is whatever the service
     * produces from the given data.
     */
    @Override
    public byte[] decryptData(byte[] data, FilterListener filterListener,
            ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            _data.writeByteArray(data);
            _data.writeStrongBinder(filterListener != null ? filterListener.asBinder() : null);
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(2, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Sends no payload besides the ExceptionInfo; code 3 returns the certificate as a raw byte
     * array, possibly null when the service wrote none.
     */
    @Override
    public byte[] getCertificateBytes(ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(3, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * One-way in the sense that nothing but the exception header and the ExceptionInfo flag comes
     * back; errors surface only through those two, under code 4.
     */
    @Override
    public void importData(byte[] data, FilterListener filterListener,
            ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            _data.writeByteArray(data);
            _data.writeStrongBinder(filterListener != null ? filterListener.asBinder() : null);
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(4, _data, _reply, 0);
            _reply.readException();
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * The attribute ID is passed as a plain int under code 5; the value comes back as bytes.
     */
    @Override
    public byte[] readAttribute(int attrID, ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            _data.writeInt(attrID);
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(5, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Code 6; the boolean travels as an int, so the reply is header, int result, then the
     * ExceptionInfo flag.
     */
    @Override
    public boolean logout(ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(6, _data, _reply, 0);
            _reply.readException();
            // Any nonzero int counts as true, matching how Parcel encodes booleans as 1 or 0.
            _result = 0 != _reply.readInt();
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * The three strings are written in order pin, name, options, and the service reads them by
     * position, so reordering the parameters breaks the call under code 7.
     */
    @Override
    public void initialize(String pin, String name, String options,
            ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            _data.writeString(pin);
            _data.writeString(name);
            _data.writeString(options);
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(7, _data, _reply, 0);
            _reply.readException();
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * The result is itself optional: a leading flag of 0 yields null, anything else is followed by
     * a SlotStatusInfo built through its CREATOR.
     */
    @Override
    public SlotStatusInfo getSlotStatus(ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        SlotStatusInfo _result;
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(8, _data, _reply, 0);
            _reply.readException();
            // This flag belongs to the result and is read before the separate ExceptionInfo flag
            // below; the two are consecutive ints in the reply.
            if (0 != _reply.readInt()) {
                _result = SlotStatusInfo.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Code 9, with the same nullable-Parcelable result layout as getSlotStatus.
     */
    @Override
    public PublicKeyInfo getPublicKey(ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PublicKeyInfo _result;
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(9, _data, _reply, 0);
            _reply.readException();
            if (0 != _reply.readInt()) {
                _result = PublicKeyInfo.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Code 10 returns the label as a string, which may be null if the service wrote a null string.
     */
    @Override
    public String getTokenLabel(ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(10, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Code 11 sends the slot number and optional listener; only the ExceptionInfo flag comes back.
     */
    @Override
    public void bindSlot(int slotID, FilterListener filterListener, ExceptionInfo exceptionInfo)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            _data.writeInt(slotID);
            _data.writeStrongBinder(filterListener != null ? filterListener.asBinder() : null);
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(11, _data, _reply, 0);
            _reply.readException();
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 12; the listener travels with the request, and a flag of 0 in the reply gives a null
     * PrivateKeyInfo.
     */
    @Override
    public PrivateKeyInfo getPrivateKey(FilterListener filterListener, ExceptionInfo exceptionInfo)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PrivateKeyInfo _result;
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            _data.writeStrongBinder(filterListener != null ? filterListener.asBinder() : null);
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(12, _data, _reply, 0);
            _reply.readException();
            if (0 != _reply.readInt()) {
                _result = PrivateKeyInfo.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Code 13; here the Parcelable goes out rather than back, using the same 1/0 prefix so a null
     * key is sent as a single 0.
     */
    @Override
    public void storePrivateKey(PrivateKeyInfo privateKeyInfo, FilterListener filterListener,
            ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            // The key is written before the listener binder; the service must read in that order.
            if (privateKeyInfo != null) {
                _data.writeInt(1);
                privateKeyInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            _data.writeStrongBinder(filterListener != null ? filterListener.asBinder() : null);
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(13, _data, _reply, 0);
            _reply.readException();
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 14, string result.
     */
    @Override
    public String getTokenSerial(ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(14, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Code 15, string result.
     */
    @Override
    public String getTokenModel(ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(15, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Code 16; the PIN goes out as a byte array and the verdict returns as a nonzero-means-true
     * int.
     */
    @Override
    public boolean checkPin(byte[] pin, ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            _data.writeByteArray(pin);
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(16, _data, _reply, 0);
            _reply.readException();
            _result = 0 != _reply.readInt();
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Code 17; sends the export description and listener, and receives only status.
     */
    @Override
    public void exportData(byte[] exportInfo, FilterListener filterListener,
            ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            _data.writeByteArray(exportInfo);
            _data.writeStrongBinder(filterListener != null ? filterListener.asBinder() : null);
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(17, _data, _reply, 0);
            _reply.readException();
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 18, the highest in this proxy; boolean result decoded like logout.
     */
    @Override
    public boolean isLoggedIn(ExceptionInfo exceptionInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteKeySlot");
            if (exceptionInfo != null) {
                _data.writeInt(1);
                exceptionInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            binder.transact(18, _data, _reply, 0);
            _reply.readException();
            _result = 0 != _reply.readInt();
            if (0 != _reply.readInt()) {
                exceptionInfo.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

}
