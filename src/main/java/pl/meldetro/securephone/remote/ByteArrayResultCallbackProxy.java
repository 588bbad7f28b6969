/*
 * Client-side half of the byte[] callback: it wraps a remote IBinder and turns each onResult call
 * into a binder transaction that ByteArrayResultCallbackStub decodes in the other process.
 */
package pl.meldetro.securephone.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ByteArrayResultCallbackProxy
  implements ByteArrayResultCallback
{
  private IBinder remote;

  ByteArrayResultCallbackProxy(IBinder remote)
  {
    this.remote = remote;
  }

  public IBinder asBinder() {
    return this.remote;
  }

  public void onResult(byte[] result)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("pl.meldetro.securephone.remote.IByteArrayResultCallback");
      _data.writeByteArray(result);
      // Code 1 and the interface token must match what the stub checks; flags 0 makes the call
      // block, so readException can rethrow a failure reported by the remote side.
      this.remote.transact(1, _data, _reply, 0);
      _reply.readException();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }
}
