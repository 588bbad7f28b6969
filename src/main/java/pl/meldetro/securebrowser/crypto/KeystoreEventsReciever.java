/*
 * Broadcast receiver that, for every intent it receives, calls refresh on each registered
 * Refreshable, so key and trust managers reload after a certificate store change.
 * createIntentFilter supplies the single store-changed action to register it with.
 */
package pl.meldetro.securebrowser.crypto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Iterator;

import pl.meldetro.securephone.android.DebugLog;

public class KeystoreEventsReciever extends BroadcastReceiver
{

    /**
     * Refreshables in registration order; duplicates are not filtered, so a listener added twice
     * is refreshed twice.
     */
    private ArrayList listeners = new ArrayList();

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        if (DebugLog.infoEnabled)
        {
            DebugLog.info(DebugLog.tagFor(KeystoreEventsReciever.this), "Broadcast recieved");
        }
        for (final Iterator i = listeners.iterator(); i.hasNext();)
        {
            final Refreshable refreshable = (Refreshable) i.next();
            // Called synchronously inside onReceive, one listener after another.
            refreshable.refresh();
        }
    }

    public void addListener(final Refreshable listener)
    {
        listeners.add(listener);
    }

    public static IntentFilter createIntentFilter()
    {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("pl.meldetro.securephone.android.activity.certmanager.ACTION_STORE_CHANGED");
        return filter;
    }
}
