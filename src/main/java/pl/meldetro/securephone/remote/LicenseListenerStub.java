/*
 * Receiving side of LicenseListener: a subclass implements onLicenseChanged, and onTransact
 * decodes code 1 transactions into calls on it. asInterface returns null for a null binder, the
 * in-process object when the binder is local, and otherwise wraps the binder in a
 * LicenseListenerProxy.
 */
package pl.meldetro.securephone.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicenseListenerStub extends Binder
  implements LicenseListener
{
  public static LicenseListener asInterface(IBinder obj)
  {
    if (obj == null)
      return null;
    IInterface iin = obj.queryLocalInterface("pl.meldetro.securephone.remote.ILicenseListener");
    if ((iin != null) && ((iin instanceof LicenseListener)))
      return (LicenseListener)iin;
    return new LicenseListenerProxy(obj);
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    case INTERFACE_TRANSACTION:
      reply.writeString("pl.meldetro.securephone.remote.ILicenseListener");
      return true;
    case 1:
    }
    data.enforceInterface("pl.meldetro.securephone.remote.ILicenseListener");
    LicenseInfo _arg0;
    // A leading int flags whether a LicenseInfo follows; 0 means the sender passed null, so
    // onLicenseChanged must cope with a null argument.
    if (0 != data.readInt())
      _arg0 = (LicenseInfo)LicenseInfo.CREATOR.createFromParcel(data);
    else {
      _arg0 = null;
    }
    onLicenseChanged(_arg0);
    reply.writeNoException();
    return true;
  }
}
