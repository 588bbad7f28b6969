package pl.meldetro.securephone.remote.client;

import pl.meldetro.securephone.remote.FilterListenerProxy;

/**
 * Callback passed along with remote signing requests.
 */
public abstract class SigningCallback extends FilterListenerProxy {
}
