/*
 * Server-side base for the byte[] callback: a subclass implements onResult, and incoming binder
 * transactions are unpacked here and dispatched to it. asInterface gives callers a
 * ByteArrayResultCallback for any non-null IBinder, using the object directly when it lives in the
 * same process and a ByteArrayResultCallbackProxy otherwise.
 */
package pl.meldetro.securephone.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ByteArrayResultCallbackStub extends Binder
  implements ByteArrayResultCallback
{
  public static ByteArrayResultCallback asInterface(IBinder obj)
  {
    if (obj == null)
      return null;
    IInterface iin = obj.queryLocalInterface("pl.meldetro.securephone.remote.IByteArrayResultCallback");
    if ((iin != null) && ((iin instanceof ByteArrayResultCallback)))
      return (ByteArrayResultCallback)iin;
    return new ByteArrayResultCallbackProxy(obj);
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    case INTERFACE_TRANSACTION:
      reply.writeString("pl.meldetro.securephone.remote.IByteArrayResultCallback");
      return true;
    // Code 1 leaves the switch and falls through to the onResult handling below; enforceInterface
    // rejects a parcel whose token differs from the one the proxy writes.
    case 1:
    }
    data.enforceInterface("pl.meldetro.securephone.remote.IByteArrayResultCallback");
    byte[] _arg0 = data.createByteArray();
    onResult(_arg0);
    reply.writeNoException();
    return true;
  }
}
