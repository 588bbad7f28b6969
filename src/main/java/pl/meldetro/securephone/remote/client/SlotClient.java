/*
 * Works with the slots of the key store: it runs filter queries through the inherited
 * CertificateFilterClient, opens one slot as a KeyCertificateClient and lists all slots. listSlots
 * fetches the slot names and then opens each one by name through getSlot.
 */
package pl.meldetro.securephone.remote.client;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import pl.meldetro.securephone.remote.ExceptionInfo;
import pl.meldetro.securephone.remote.TokenService;
import pl.meldetro.securephone.remote.filter.FilterInfo;
import pl.meldetro.securephone.remote.filter.SlotNameFilterInfo;

public class SlotClient extends CertificateFilterClient {
    private RemoteFilterAdapter adapter;

    public SlotClient(RemoteFilterAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    public KeyCertificateClient getSlot(FilterInfo filter) throws SecurePhoneException {
        try {
            ExceptionInfo exception = new ExceptionInfo();
            TokenService service = adapter.querySlot(filter, exception);
            exception.throwIfError();
            // A null session from the service means no slot matched, and null is returned.
            return service != null ? new KeyCertificateClient(service) : null;
        } catch (RemoteException e) {
            throw new SecurePhoneException(e);
        }
    }

    public List listSlots() throws SecurePhoneException {
        try {
            ExceptionInfo exception = new ExceptionInfo();
            List list = adapter.listSlots(exception);
            exception.throwIfError();
            List slots = new ArrayList<KeyCertificateClient>();
            // Each name costs one more remote call; an entry can be null when getSlot finds
            // nothing, and an error on any slot aborts the whole list.
            for (Object o : list) {
                String name = (String) o;
                FilterInfo filter = new SlotNameFilterInfo(name);
                slots.add(getSlot(filter));
            }
            return slots;
        } catch (RemoteException e) {
            throw new SecurePhoneException(e);
        }
    }
}
