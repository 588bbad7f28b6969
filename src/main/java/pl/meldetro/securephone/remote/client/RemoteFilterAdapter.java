/*
 * Forwards calls to an OwnKeyStore: filter queries go to findKeys, slot lookups to openSession and
 * slot listing to getKeyList. SlotClient uses it both as its FilterQuery and for slot access.
 */
package pl.meldetro.securephone.remote.client;

import android.os.RemoteException;

import java.util.List;

import pl.meldetro.securephone.remote.ExceptionInfo;
import pl.meldetro.securephone.remote.OwnKeyStore;
import pl.meldetro.securephone.remote.TokenService;
import pl.meldetro.securephone.remote.filter.FilterInfo;

/**
 * Adapts the remote key store to the FilterQuery interface.
 */
class RemoteFilterAdapter implements FilterQuery {
    private OwnKeyStore service;

    public RemoteFilterAdapter(OwnKeyStore service) {
        this.service = service;
    }

    @Override
    public List query(FilterInfo filter, ExceptionInfo exception) throws RemoteException {
        return service.findKeys(filter, exception);
    }

    /**
     * The returned TokenService is a remote session, which SlotClient wraps in a
     * KeyCertificateClient, or null when none matches.
     */
    public TokenService querySlot(FilterInfo filter, ExceptionInfo exception) throws RemoteException {
        return service.openSession(filter, exception);
    }

    public List listSlots(ExceptionInfo exception) throws RemoteException {
        return service.getKeyList(exception);
    }
}
