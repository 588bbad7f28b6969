package pl.meldetro.securephone.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Receiving side of RemoteCertHelpers. Codes 1, 2 and 3 map to checkCertificates,
 * filterCertificates and verifyCertificates. Each case reads arguments in exactly the order the
 * proxy writes them.
 */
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
    case 1598968902:
      reply.writeString("pl.meldetro.securephone.remote.IRemoteCertHelpers");
      return true;
    case 1:
      data.enforceInterface("pl.meldetro.securephone.remote.IRemoteCertHelpers");
      // List elements are rebuilt with this class's loader, so their types must be visible to it.
      ArrayList _arg0 = data.readArrayList(getClass().getClassLoader());
      long _arg1 = data.readLong();
      boolean _arg2;

      // Booleans travel as ints, and any nonzero value means true.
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
      // Flag 1 means ExceptionInfo fields follow; flag 0 means null.
      if (0 != data.readInt())
        _arg4 = (ExceptionInfo)ExceptionInfo.CREATOR.createFromParcel(data);
      else {
        _arg4 = null;
      }

      CertificateStatus _result = checkCertificates(_arg0, _arg1, _arg2, _arg3, _arg4);
      reply.writeNoException();
      // The reply holds the no-exception header, the result flag and result, then the
      // ExceptionInfo flag and state. The proxy reads them in this order.
      if (_result != null) {
        reply.writeInt(1);
        _result.writeToParcel(reply, 1);
      } else {
        reply.writeInt(0);
      }
      // ExceptionInfo is written back after the call so that changes made by the implementation
      // reach the caller.
      if (_arg4 != null) {
        reply.writeInt(1);
        _arg4.writeToParcel(reply, 1);
      } else {
        reply.writeInt(0);
      }
      return true;
    case 2:
      data.enforceInterface("pl.meldetro.securephone.remote.IRemoteCertHelpers");
      byte[] _arg0b = data.createByteArray();
      CertificateList _arg1b;
      if (data.readInt() != 0)
        _arg1b = (CertificateList)CertificateList.CREATOR.createFromParcel(data);
      else {
        _arg1b = null;
      }
      boolean _arg2b;

      if (data.readInt() != 0)
        _arg2b = true;
      else {
        _arg2b = false;
      }
      ExceptionInfo _arg3b;
      if (0 != data.readInt())
        _arg3b = (ExceptionInfo)ExceptionInfo.CREATOR.createFromParcel(data);
      else {
        _arg3b = null;
      }

      List _result1 = filterCertificates(_arg0b, _arg1b, _arg2b, _arg3b);
      reply.writeNoException();
      // No flag comes before the list because writeList encodes null itself.
      reply.writeList(_result1);
      if (_arg3b != null) {
        reply.writeInt(1);
        _arg3b.writeToParcel(reply, 1);
      } else {
        reply.writeInt(0);
      }
      return true;
    // Code 3 leaves the switch and is handled below.
    case 3:
    }
    data.enforceInterface("pl.meldetro.securephone.remote.IRemoteCertHelpers");
    byte[] _arg0c = data.createByteArray();
    ArrayList _arg1c = data.readArrayList(getClass().getClassLoader());
    long _arg2c = data.readLong();
    boolean _arg3c;
    if (data.readInt() != 0)
      _arg3c = true;
    else {
      _arg3c = false;
    }
    boolean _arg4c;
    if (data.readInt() != 0)
      _arg4c = true;
    else {
      _arg4c = false;
    }
    ExceptionInfo _arg5;
    if (0 != data.readInt())
      _arg5 = (ExceptionInfo)ExceptionInfo.CREATOR.createFromParcel(data);
    else {
      _arg5 = null;
    }

    CertificateStatus _result2 = verifyCertificates(_arg0c, _arg1c, _arg2c, _arg3c, _arg4c, _arg5);
    reply.writeNoException();
    if (_result2 != null) {
      reply.writeInt(1);
      _result2.writeToParcel(reply, 1);
    } else {
      reply.writeInt(0);
    }
    if (_arg5 != null) {
      reply.writeInt(1);
      _arg5.writeToParcel(reply, 1);
    } else {
      reply.writeInt(0);
    }

    return true;
  }
}
