/*
 * Adds certificate upload to the filter queries inherited from CertificateFilterClient, sending
 * data through the same DataServiceAdapter it hands to the superclass.
 */
package pl.meldetro.securephone.remote.client;

import android.os.RemoteException;

import pl.meldetro.securephone.remote.ExceptionInfo;

public class DataClient extends CertificateFilterClient {
    private DataServiceAdapter adapter;

    public DataClient(DataServiceAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    public void setData(byte[] data) throws SecurePhoneException {
        try {
            // Both an error reported through ExceptionInfo and a RemoteException end up as
            // SecurePhoneException.
            ExceptionInfo exceptionInfo = new ExceptionInfo();
            adapter.setData(data, exceptionInfo);
            exceptionInfo.throwIfError();
        } catch (RemoteException e) {
            throw new SecurePhoneException(e);
        }
    }
}
