/*
 * Listener that SecurePhoneManager.initialize installs. On connect it stores the client in the
 * singleton manager and forwards the event to the application's listener; on disconnect it rebinds
 * and then forwards.
 */
package pl.meldetro.securephone.remote.client;

class DefaultConnectionListener extends ConnectionListener {
    @Override
    public void onConnected(SecurePhoneClient client) {
        SecurePhoneManager manager = SecurePhoneManager.getInstance();
        if (manager != null) {
            manager.client = client;
            if (manager.listener != null) {
                manager.listener.onConnected(client);
            }
        }
    }

    @Override
    public void onDisconnected(SecurePhoneClient client) {
        // Rebinding comes first, so a dropped connection is requested again whether or not an
        // application listener is set.
        client.bind();

        SecurePhoneManager manager = SecurePhoneManager.getInstance();
        if (manager != null && manager.listener != null) {
            manager.listener.onDisconnected(client);
        }
    }
}
