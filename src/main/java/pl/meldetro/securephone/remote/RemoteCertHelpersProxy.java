/*
 * Client-side proxy for RemoteCertHelpers: each method packs its arguments into a Parcel under the
 * interface token, sends a numbered transaction (1 check, 2 filter, 3 verify) to the remote
 * binder, and unpacks the reply. The write and read order in every method must match
 * RemoteCertHelpersStub exactly, since Parcel fields carry no names. ExceptionInfo is sent in and,
 * when the reply carries it back, copied into the caller's object, so it works as an out
 * parameter.
 */
package pl.meldetro.securephone.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

class RemoteCertHelpersProxy
  implements RemoteCertHelpers
{
  private IBinder remote;

  RemoteCertHelpersProxy(IBinder remote)
  {
    this.remote = remote;
  }

  public IBinder asBinder() {
    return this.remote;
  }

  public CertificateStatus checkCertificates(List certificateBytesList, long date, boolean isSigningCertificate, boolean checkRevoked, ExceptionInfo e)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    CertificateStatus _result;
    try {
      _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteCertHelpers");
      _data.writeList(certificateBytesList);
      _data.writeLong(date);
      _data.writeInt(isSigningCertificate ? 1 : 0);
      _data.writeInt(checkRevoked ? 1 : 0);
      // Nullable parcelables are preceded by a presence int, 1 followed by the object or 0 alone;
      // the stub reads the same flag to rebuild null.
      if (e != null) {
        _data.writeInt(1);
        e.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      // Blocking call with flags 0; readException rethrows any exception the stub reported before
      // the result fields are read.
      this.remote.transact(1, _data, _reply, 0);
      _reply.readException();
      if (0 != _reply.readInt())
        _result = (CertificateStatus)CertificateStatus.CREATOR.createFromParcel(_reply);
      else {
        _result = null;
      }

      // The stub writes this flag only when it received an ExceptionInfo, which happens only when
      // e was non-null here, so the service's updated state overwrites e in place.
      if (_reply.readInt() != 0)
        e.readFromParcel(_reply);
    }
    finally
    {
      _reply.recycle();
      _data.recycle();
    }
    return _result;
  }

  public List filterCertificates(byte[] pkcs7Bytes, CertificateList certificateList, boolean isSigningCertificate, ExceptionInfo e) throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    ArrayList _result;
    try {
      _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteCertHelpers");
      _data.writeByteArray(pkcs7Bytes);
      if (certificateList != null) {
        _data.writeInt(1);
        certificateList.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      _data.writeInt(isSigningCertificate ? 1 : 0);
      if (e != null) {
        _data.writeInt(1);
        e.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      this.remote.transact(2, _data, _reply, 0);
      _reply.readException();
      // The list comes back untyped; elements are rebuilt with this class's loader, so their types
      // must be loadable by it.
      _result = _reply.readArrayList(getClass().getClassLoader());

      if (_reply.readInt() != 0)
        e.readFromParcel(_reply);
    }
    finally
    {
      _reply.recycle();
      _data.recycle();
    }
    return _result;
  }

  public CertificateStatus verifyCertificates(byte[] pkcs7Bytes, List certificateBytesList, long date, boolean isSigningCertificate, boolean checkRevoked, ExceptionInfo e)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    CertificateStatus _result;
    try {
      _data.writeInterfaceToken("pl.meldetro.securephone.remote.IRemoteCertHelpers");
      _data.writeByteArray(pkcs7Bytes);
      _data.writeList(certificateBytesList);
      _data.writeLong(date);
      _data.writeInt(isSigningCertificate ? 1 : 0);
      _data.writeInt(checkRevoked ? 1 : 0);
      if (e != null) {
        _data.writeInt(1);
        e.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      this.remote.transact(3, _data, _reply, 0);
      _reply.readException();
      if (0 != _reply.readInt())
        _result = (CertificateStatus)CertificateStatus.CREATOR.createFromParcel(_reply);
      else {
        _result = null;
      }

      if (_reply.readInt() != 0)
        e.readFromParcel(_reply);
    }
    finally
    {
      _reply.recycle();
      _data.recycle();
    }
    return _result;
  }
}
