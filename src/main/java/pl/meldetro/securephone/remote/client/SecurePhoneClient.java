/*
 * Binds to the remote service and hands out typed clients for its stores and operations. The
 * constructor starts binding at once; ClientServiceConnection later sets service and notifies the
 * listener, and until then every public operation except bind and isConnected throws
 * ClientNotConnectedException through ensureConnected. Each remote call uses a new ExceptionInfo
 * that is checked with throwIfError afterwards. getSlots, getCertificates, getKeys and getLicense
 * wrap RemoteException in SecurePhoneException, while activate, decode and verify rethrow it as
 * IllegalStateException.
 */
package pl.meldetro.securephone.remote.client;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.RemoteException;

import pl.meldetro.securephone.android.DebugLog;
import pl.meldetro.securephone.remote.ClientInfo;
import pl.meldetro.securephone.remote.ExceptionInfo;
import pl.meldetro.securephone.remote.LicenseInfo;
import pl.meldetro.securephone.remote.SecurePhoneService;

public class SecurePhoneClient {
    private Context context;
    private ServiceConnection connection;
    /**
     * Package-private so ClientServiceConnection can read it when the connection state changes.
     */
    ConnectionListener listener;

    /**
     * Null before onServiceConnected and again after onServiceDisconnected; isConnected checks
     * only this field.
     */
    SecurePhoneService service;

    /**
     * True from a call to bind until either connection callback runs.
     */
    boolean binding = false;

    public SecurePhoneClient(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;

        // The connection has to exist before bind, because bind synchronizes on it.
        connection = new ClientServiceConnection(this);
        // Binding starts inside the constructor, so the listener passed in here can receive
        // onConnected for this client.
        bind();
    }

    public static SecurePhoneClient create(Context context, ConnectionListener listener) {
        return new SecurePhoneClient(context, listener);
    }

    public boolean bind() {
        // Set before the lock is taken, and it stays true until a connection callback clears it.
        this.binding = true;
        synchronized (connection) {
            // BIND_AUTO_CREATE creates the service if it is not running; BIND_IMPORTANT, available
            // from API 14, raises the bound service's priority.
            int flags = Context.BIND_AUTO_CREATE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                flags |= Context.BIND_IMPORTANT;
            }
            // Matched by action name within the SecurePhone package; API 21+ refuses service
            // intents that name neither a package nor a component.
            Intent intent = new Intent("pl.meldetro.securephone.remote.service.SecurePhoneService");
            intent.setPackage("pl.meldetro.securephone");
            // True only means the bind request was accepted; the service object arrives later
            // through onServiceConnected.
            boolean result =  context.bindService(intent, connection, flags);
            if(result)
                DebugLog.debug(DebugLog.tagFor(this),"Binding to SecurePhoneService successful");
            else 
                DebugLog.error(DebugLog.tagFor(this), "Binding to SecurePhoneService failed!");

            return result;
        }
    }

    public boolean isConnected() {
        return service != null;
    }

    public SlotClient getSlots() throws SecurePhoneException {
        try {
            ensureConnected();
            // Each call builds a new adapter and a new client around the store that the service
            // returns.
            return new SlotClient(new RemoteFilterAdapter(service.getSecureService()));
        } catch (RemoteException e) {
            throw new SecurePhoneException(e);
        }
    }

    public DataClient getCertificates() throws SecurePhoneException {
        try {
            ensureConnected();
            return new DataClient(new DataServiceAdapter(service.getRootCertStore()));
        } catch (RemoteException e) {
            throw new SecurePhoneException(e);
        }
    }

    public DataClient getKeys() throws SecurePhoneException {
        try {
            ensureConnected();
            // Differs from getCertificates only in taking the store from getCertStore.
            return new DataClient(new DataServiceAdapter(service.getCertStore()));
        } catch (RemoteException e) {
            throw new SecurePhoneException(e);
        }
    }

    public LicenseInfo getLicense(ClientInfo clientInfo) throws SecurePhoneException {
        try {
            ensureConnected();
            ExceptionInfo exceptionInfo = new ExceptionInfo();
            LicenseInfo license = service.getLicense(clientInfo, exceptionInfo);
            exceptionInfo.throwIfError();
            return license;
        } catch (RemoteException e) {
            throw new SecurePhoneException(e);
        }
    }

    public void activate(ClientInfo clientInfo, String activationCode) throws SecurePhoneException {
        // The connection check runs outside the try, so ClientNotConnectedException propagates as
        // it is.
        ensureConnected();
        try {
            ExceptionInfo exceptionInfo = new ExceptionInfo();
            service.setClientName(clientInfo, activationCode, exceptionInfo);
            exceptionInfo.throwIfError();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public String decode(byte[] data) throws SecurePhoneException {
        ensureConnected();
        try {
            ExceptionInfo exceptionInfo = new ExceptionInfo();
            String result = service.decodeText(data, exceptionInfo);
            exceptionInfo.throwIfError();
            return result;
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
    public boolean verify(byte[] data, boolean isBodyPart) throws SecurePhoneException {
        ensureConnected();
        try {
            ExceptionInfo exceptionInfo = new ExceptionInfo();
            boolean result = service.verifyData(data, isBodyPart, exceptionInfo);
            exceptionInfo.throwIfError();
            return result;
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws the unchecked ClientNotConnectedException while service is null, for example before
     * binding completes or after a disconnect.
     */
    private void ensureConnected() {
        if (!isConnected()) {
            throw new ClientNotConnectedException();
        }
    }


    /**
     * Subtype of IllegalStateException, so callers can tell a missing connection apart from other
     * state errors.
     */
    @SuppressWarnings("serial")
    static class ClientNotConnectedException extends IllegalStateException {
    }
}
