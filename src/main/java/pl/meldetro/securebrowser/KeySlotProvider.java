/*
 * Collects the SecurePhone key slots that hold a certificate and returns them as an array, in the
 * order listSlots gives them. Slots without a certificate are only logged. A SecurePhoneException
 * is logged too, and the method then returns whatever it gathered before the exception, possibly
 * nothing.
 */
package pl.meldetro.securebrowser;

import java.util.ArrayList;
import java.util.List;

import pl.meldetro.securephone.android.DebugLog;
import pl.meldetro.securephone.remote.client.KeyCertificateClient;
import pl.meldetro.securephone.remote.client.SecurePhoneException;
import pl.meldetro.securephone.remote.client.SecurePhoneManager;
import pl.meldetro.securephone.remote.client.SlotClient;

public class KeySlotProvider {
    public static KeyCertificateClient[] getAvailableKeys() {
        ArrayList result = new ArrayList();
        try {
            SlotClient slotClient = SecurePhoneManager.getInstance().getSlots();
            // Not caught below: a missing slot client reaches the caller as an
            // IllegalStateException, not as an empty array.
            if (slotClient == null) throw new IllegalStateException("SecurePhone service is not available?");
            for (KeyCertificateClient slot : (List<KeyCertificateClient>) slotClient.listSlots()) {
                if (slot.getCertificate() != null) result.add(slot);
                else {
                    DebugLog.debug("key-manager", "No certificate in slot: " + slot.getName());
                }
            }
        }
        catch (SecurePhoneException e) {
            DebugLog.error(DebugLog.secureBrowserTag, "Unable to get remote key slots");
        }
        return (KeyCertificateClient[]) result.toArray(new KeyCertificateClient[result.size()]);
    }
}
