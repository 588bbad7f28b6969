/*
 * Key manager backed by the slots from KeySlotProvider. Each available slot becomes a
 * PrivateKeyWrapper keyed by the slot's name, signing goes to the slot's signData, and dialogs use
 * the application context.
 */
package pl.meldetro.securebrowser.crypto;

import android.content.Context;

import pl.meldetro.securebrowser.KeySlotProvider;
import pl.meldetro.securebrowser.SecureBrowserApplication;
import pl.meldetro.securephone.remote.client.KeyCertificateClient;
import pl.meldetro.securephone.remote.client.SecurePhoneException;

public class SlotKeyManager extends AbstractKeyManager
{
    public SlotKeyManager() throws Exception
    {
        super();
    }

    @Override
    protected void loadSlots() throws Exception
    {
        loadSlotKeys();
    }

    private void loadSlotKeys() throws Exception
    {
        // Loads only once until refresh clears the flag; if any slot throws, the flag stays false
        // and the entries already added remain.
        if (!initialized)
        {
            final KeyCertificateClient[] slots = KeySlotProvider.getAvailableKeys();
            for (final KeyCertificateClient slot : slots)
            {
                PrivateKeyWrapper pk = new PrivateKeyWrapper(SlotKeyManager.this, slot);

                // Slots with the same name overwrite each other, and the last one wins.
                privateKeys.put(slot.getName(), pk);
            }

            initialized = true;
        }

    }

    @Override
    protected byte[] signOnSlot(final KeyCertificateClient slot, final byte[] data)
            throws SecurePhoneException
    {
        return slot.signData(data);
    }

    @Override
    protected Context getContext()
    {
        return SecureBrowserApplication.getAppContext();
    }

}
