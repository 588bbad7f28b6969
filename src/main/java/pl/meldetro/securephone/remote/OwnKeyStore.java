/*
 * Declares the calls a key store offers to other processes over Binder, from signing and key
 * lookup to opening a TokenService session. Every method takes an ExceptionInfo argument, which
 * the stub writes back into its reply, and each method may throw RemoteException.
 */
package pl.meldetro.securephone.remote;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import pl.meldetro.securephone.remote.filter.FilterInfo;

public interface OwnKeyStore extends IInterface {
    void setEnabled(boolean enabled, ExceptionInfo info) throws RemoteException;

    byte[] signData(FilterInfo targetUserCertificateFilter,
                    ChosenCertificatesInfo chosenList, int purpose, ExceptionInfo info) throws RemoteException;

    void clear(ExceptionInfo info) throws RemoteException;

    void reset(ExceptionInfo info) throws RemoteException;

    List findKeys(FilterInfo targetUserCertificateFilter, ExceptionInfo info) throws RemoteException;

    List getKeyList(ExceptionInfo info) throws RemoteException;

    TokenService openSession(FilterInfo targetUserCertificateFilter, ExceptionInfo info) throws RemoteException;

}
