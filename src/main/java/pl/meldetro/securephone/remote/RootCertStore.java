/*
 * Binder interface of a root certificate store that can add a certificate, fetch a chain or list
 * filters, each reporting errors through an ExceptionInfo.
 */
package pl.meldetro.securephone.remote;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import pl.meldetro.securephone.remote.filter.FilterInfo;

public interface RootCertStore extends IInterface {
	
	void addCertificate(byte[] cert, ExceptionInfo exceptionInfo) throws RemoteException;

    byte[] getChain(FilterInfo filter, ChosenCertificatesInfo subjectChosenCert, int chainId, ExceptionInfo exceptionInfo) throws RemoteException;

    List getFilters(FilterInfo filter, ExceptionInfo exceptionInfo) throws RemoteException;
}
