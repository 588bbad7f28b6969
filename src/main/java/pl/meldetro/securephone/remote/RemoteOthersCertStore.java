/*
 * Declares the operations of a certificate store for other parties' certificates, each taking an
 * ExceptionInfo that carries error details back across Binder.
 */
package pl.meldetro.securephone.remote;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import pl.meldetro.securephone.remote.filter.FilterInfo;

public interface RemoteOthersCertStore extends IInterface {
    List filterCertificates(FilterInfo fi, ExceptionInfo ei) throws RemoteException;
    
    void addCertificate(byte[] cert, ExceptionInfo ei) throws RemoteException;
    
    byte[] getCertificate(String nickname, ExceptionInfo ei) throws RemoteException;
    
    void putCertificate(String nickname, byte[] cert, ExceptionInfo ei) throws RemoteException;
    
    /**
     * Takes a ChosenCertificatesInfo that the stub writes back after the call, so implementations
     * may fill it in.
     */
    byte[] selectCertificates(FilterInfo fi, ChosenCertificatesInfo cci, int purpose,
            ExceptionInfo ei) throws RemoteException;

    void importCertificate(byte[] cert, byte[] privKey, ExceptionInfo ei) throws RemoteException;

    byte[] lookupCertificate(byte[] mailAddress, ExceptionInfo ei) throws RemoteException;
}
