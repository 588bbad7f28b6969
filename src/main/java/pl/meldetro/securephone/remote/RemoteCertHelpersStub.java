/*
 * Server-side base for RemoteCertHelpers: onTransact checks the interface token, reads arguments
 * in the order RemoteCertHelpersProxy writes them, calls the subclass implementation and writes
 * the result followed by the possibly updated ExceptionInfo. Codes 1 and 2 are handled inside the
 * switch, while code 3 falls out of it to the code after. asInterface hands back the local object
 * for an in-process binder and a proxy otherwise.
 */
package pl.meldetro.securephone.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public abstract class RemoteCertHelpersStub extends Binder
  implements RemoteCertHelpers
{
  public static RemoteCertHelpers asInterface(IBinder obj)
  {
    if (obj == null)
      return null;
    IInterface iin = obj.queryLocalInterface("pl.meldetro.securephone.remote.IRemoteCertHelpers");
    if ((iin != null) && ((iin instanceof RemoteCertHelpers)))
      return (RemoteCertHelpers)iin;
    return new RemoteCertHelpersProxy(obj);
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    // Answers the framework's descriptor query so a caller can learn which interface this binder
    // implements.
    case INTERFACE_TRANSACTION:
      reply.writeString("pl.meldetro.securephone.remote.IRemoteCertHelpers");
      return true;
    case 1:
      data.enforceInterface("pl.meldetro.securephone.remote.IRemoteCertHelpers");
      ArrayList _arg0 = data.readArrayList(getClass().getClassLoader());
      long _arg1 = data.readLong();
      boolean _arg2;

      // Booleans travel as ints; any nonzero value reads as true, so a sender writing 2 or -1
      // still yields true.
      if (data.readInt() != 0)
        _arg2 = true;
      else {
        _arg2 = false;
      }
      boolean _arg3;
      if (data.readInt() != 0)
        _arg3 = true;
      else {
        _arg3 = false;
      }
      ExceptionInfo _arg4;
      // ExceptionInfo arrives behind a presence flag; when present, the same instance is passed to
      // the implementation and written back below, so changes it makes reach the caller.
      if (0 != data.readInt())
        _arg4 = ExceptionInfo.CREATOR.createFromParcel(data);
      else {
        _arg4 = null;
      }

      CertificateStatus _result = checkCertificates(_arg0, _arg1, _arg2, _arg3, _arg4);
      // writeNoException must come first because the proxy calls readException before reading
      // anything else; the result and then ExceptionInfo follow in that order.
      reply.writeNoException();
      if (_result != null) {
        reply.writeInt(1);
        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value, which lets a
        // Parcelable release resources once written.
        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
      } else {
        reply.writeInt(0);
      }
      if (_arg4 != null) {
        reply.writeInt(1);
        _arg4.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
      } else {
        reply.writeInt(0);
      }
      return true;
    case 2:
      data.enforceInterface("pl.meldetro.securephone.remote.IRemoteCertHelpers");
      byte[] pkcs7Bytes = data.createByteArray();
      CertificateList certificateList;
      if (data.readInt() != 0)
        certificateList = (CertificateList)CertificateList.CREATOR.createFromParcel(data);
      else {
        certificateList = null;
      }
      boolean isSigningCertificate;

      if (data.readInt() != 0)
        isSigningCertificate = true;
      else {
        isSigningCertificate = false;
      }
      ExceptionInfo e;
      if (0 != data.readInt())
        e = ExceptionInfo.CREATOR.createFromParcel(data);
      else {
        e = null;
      }

      List filteredCertificates = filterCertificates(pkcs7Bytes, certificateList, isSigningCertificate, e);
      reply.writeNoException();
      // Unlike the certificate status, the list has no presence flag; writeList itself encodes
      // null, and the proxy's readArrayList turns that back into null.
      reply.writeList(filteredCertificates);
      if (e != null) {
        reply.writeInt(1);
        e.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
      } else {
        reply.writeInt(0);
      }
      return true;
    // Code 3 leaves the switch and is handled by the verify branch that follows it.
    case 3:
    }
    data.enforceInterface("pl.meldetro.securephone.remote.IRemoteCertHelpers");
    byte[] pkcs7Bytes = data.createByteArray();
    ArrayList certificateBytesList = data.readArrayList(getClass().getClassLoader());
    long date = data.readLong();
    boolean isSigningCertificate;
    if (data.readInt() != 0)
      isSigningCertificate = true;
    else {
      isSigningCertificate = false;
    }
    boolean checkRevoked;
    if (data.readInt() != 0)
      checkRevoked = true;
    else {
      checkRevoked = false;
    }
    ExceptionInfo e;
    if (0 != data.readInt())
      e = ExceptionInfo.CREATOR.createFromParcel(data);
    else {
      e = null;
    }

    CertificateStatus status = verifyCertificates(pkcs7Bytes, certificateBytesList, date, isSigningCertificate, checkRevoked, e);
    reply.writeNoException();
    if (status != null) {
      reply.writeInt(1);
      status.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    } else {
      reply.writeInt(0);
    }
    if (e != null) {
      reply.writeInt(1);
      e.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    } else {
      reply.writeInt(0);
    }

    return true;
  }
}
