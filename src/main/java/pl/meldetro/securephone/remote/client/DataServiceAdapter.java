/*
 * Forwards calls to a RootCertStore: filter queries go to getFilters and uploads go to
 * addCertificate. The caller's ExceptionInfo is passed through for the service to fill.
 */
package pl.meldetro.securephone.remote.client;

import android.os.RemoteException;

import java.util.List;

import pl.meldetro.securephone.remote.ExceptionInfo;
import pl.meldetro.securephone.remote.RootCertStore;
import pl.meldetro.securephone.remote.filter.FilterInfo;

/**
 * Adapts the remote certificate store to the FilterQuery interface.
 */
public class DataServiceAdapter implements FilterQuery {
    /**
     * Both methods pass RemoteException on unchanged; the calling clients wrap it.
     */
    private RootCertStore service;

    public DataServiceAdapter(RootCertStore service) {
        this.service = service;
    }

    @Override
    public List query(FilterInfo filter, ExceptionInfo exception) throws RemoteException {
        return service.getFilters(filter, exception);
    }

    public void setData(byte[] data, ExceptionInfo exception) throws RemoteException {
        service.addCertificate(data, exception);
    }

}
