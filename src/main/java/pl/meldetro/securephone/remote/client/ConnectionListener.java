/*
 * Callbacks that a SecurePhoneClient's connection fires when its service binding connects or
 * drops.
 */
package pl.meldetro.securephone.remote.client;

public abstract class ConnectionListener {
    public abstract void onConnected(SecurePhoneClient client);
    public abstract void onDisconnected(SecurePhoneClient client);
}
