package pl.meldetro.securebrowser;

import pl.meldetro.securephone.remote.client.ConnectionListener;
import pl.meldetro.securephone.remote.client.SecurePhoneClient;

class SecurePhoneCallback extends ConnectionListener {
    final SecureBrowserApplication application;

    SecurePhoneCallback(SecureBrowserApplication app) {
        application = app;
    }

    /**
     * Every connection builds or refreshes the key and trust managers. A disconnect leaves the
     * current ones in place.
     */
    @Override
    public void onConnected(SecurePhoneClient service) {
        application.initKeyManagement();
    }

    @Override
    public void onDisconnected(SecurePhoneClient service) {
    }
}
