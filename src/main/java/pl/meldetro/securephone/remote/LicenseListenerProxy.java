/*
 * Sends license changes to a listener in another process as transaction 1 on the wrapped binder,
 * and waits for the reply.
 */
package pl.meldetro.securephone.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class LicenseListenerProxy
  implements LicenseListener
{
  private IBinder remote;

  LicenseListenerProxy(IBinder remote)
  {
    this.remote = remote;
  }

  public IBinder asBinder() {
    return this.remote;
  }

  /**
   * Writes the token and a flagged LicenseInfo in the order LicenseListenerStub reads them.
   */
  public void onLicenseChanged(LicenseInfo licenseInfo)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("pl.meldetro.securephone.remote.ILicenseListener");
      // Flag 1 announces that an object follows, 0 that the argument was null.
      if (licenseInfo != null) {
        _data.writeInt(1);
        licenseInfo.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      this.remote.transact(1, _data, _reply, 0);
      // Rethrows an exception the remote side wrote into the reply.
      _reply.readException();
    } finally {
      // Both parcels go back to the pool even when transact throws.
      _reply.recycle();
      _data.recycle();
    }
  }
}
