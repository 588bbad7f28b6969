/*
 * Receives the platform's bind callbacks for one SecurePhoneClient, writes that client's
 * package-private service and binding fields directly, and then notifies the client's listener. On
 * connect the raw IBinder is wrapped by SecurePhoneServiceStub.asInterface; on disconnect service
 * is cleared, so isConnected turns false.
 */
package pl.meldetro.securephone.remote.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import pl.meldetro.securephone.remote.SecurePhoneServiceStub;

class ClientServiceConnection implements ServiceConnection {
    final SecurePhoneClient client;

    ClientServiceConnection(SecurePhoneClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.service = SecurePhoneServiceStub.asInterface(service);
        // Both callbacks reset binding, which ends the state set by SecurePhoneClient.bind.
        client.binding = false;
        if (client.listener != null) {
            client.listener.onConnected(client);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.service = null;
        client.binding = false;
        if (client.listener != null) {
            client.listener.onDisconnected(client);
        }
    }
}
