/*
 * Binder interface for three certificate operations run through another process: checking a list
 * of encoded certificates, filtering against PKCS#7 bytes, and verifying certificates with PKCS#7
 * bytes. Each takes an ExceptionInfo that the shown proxy and stub carry both ways across the
 * call.
 */
package pl.meldetro.securephone.remote;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface RemoteCertHelpers extends IInterface
{
  public abstract CertificateStatus checkCertificates(List certificateBytesList, long date, boolean isSigningCertificate, boolean checkRevoked, ExceptionInfo e)
    throws RemoteException;

  public abstract List filterCertificates(byte[] pkcs7Bytes, CertificateList certificateList, boolean isSigningCertificate, ExceptionInfo e)
    throws RemoteException;

  public abstract CertificateStatus verifyCertificates(byte[] pkcs7Bytes, List certificateBytesList, long date, boolean isSigningCertificate, boolean checkRevoked, ExceptionInfo e)
    throws RemoteException;
}
