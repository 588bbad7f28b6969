/*
 * Declares the calls a client can make on SecurePhone across Binder. Three of them return further
 * store interfaces, and four take an ExceptionInfo, which the implementation may change and which
 * is sent back to the caller alongside the result.
 */
package pl.meldetro.securephone.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Entry binder of SecurePhone: hands out the key and certificate stores and answers licence,
 * decoding and verifying calls.
 */
public interface SecurePhoneService extends IInterface {
    OwnKeyStore getSecureService() throws RemoteException;

    RootCertStore getRootCertStore() throws RemoteException;

    RootCertStore getCertStore() throws RemoteException;

    LicenseInfo getLicense(ClientInfo clientInfo, ExceptionInfo exceptionInfo) throws RemoteException;

    void setClientName(ClientInfo clientInfo, String name, ExceptionInfo exceptionInfo) throws RemoteException;

    String decodeText(byte[] data, ExceptionInfo exceptionInfo) throws RemoteException;

    boolean verifyData(byte[] data, boolean isBodyPart, ExceptionInfo exceptionInfo) throws RemoteException;
}
