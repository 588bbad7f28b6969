/*
 * Binder callback interface through which a remote side reports a changed LicenseInfo.
 */
package pl.meldetro.securephone.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface LicenseListener extends IInterface
{
  public abstract void onLicenseChanged(LicenseInfo licenseInfo)
    throws RemoteException;
}
