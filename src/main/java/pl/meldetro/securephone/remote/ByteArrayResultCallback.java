package pl.meldetro.securephone.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback for obtaining a byte[] result.
 */
public interface ByteArrayResultCallback extends IInterface {
    /**
     * Receives the result of the operation.
     * @param result result of the operation
     */
    public abstract void onResult(byte[] result) throws RemoteException;
}
