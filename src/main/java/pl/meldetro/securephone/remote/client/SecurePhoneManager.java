/*
 * Process-wide singleton that holds the SecurePhoneClient created by initialize. initialize stores
 * the application's listener and creates a client whose DefaultConnectionListener fills in the
 * client field on connect. getInstance throws until getOrCreate or initialize has run.
 */
package pl.meldetro.securephone.remote.client;

import android.app.Application;

public class SecurePhoneManager {
    private static SecurePhoneManager instance;

    SecurePhoneClient client;
    ConnectionListener listener;

    private final Object lock = new Object();

    private SecurePhoneManager(Application application) {
    }

    public synchronized static SecurePhoneManager getInstance() {
        if (instance != null) {
            return instance;
        }
        // No instance exists yet, meaning neither initialize nor getOrCreate has run, and an
        // unchecked exception is thrown.
        throw new RuntimeException();
    }
    
    public synchronized static SecurePhoneManager getOrCreate(Application application) {
        if (instance != null) {
            return instance;
        }
        return instance = new SecurePhoneManager(application);
    }

    public static void initialize(Application application, ConnectionListener listener) {
        getOrCreate(application).listener = listener;
        SecurePhoneClient.create(application, new DefaultConnectionListener());
    }

    public SecurePhoneClient getClient() {
        synchronized (lock) {
            // The client field stays null until the first onConnected; the getSlots, getKeys and
            // getCertificates delegates read it directly, so they need a connection first.
            return client;
        }
    }

    public SlotClient getSlots() throws SecurePhoneException {
        return client.getSlots();
    }

    public DataClient getKeys() throws SecurePhoneException {
        return client.getKeys();
    }

    public DataClient getCertificates() throws SecurePhoneException {
        return client.getCertificates();
    }
}
