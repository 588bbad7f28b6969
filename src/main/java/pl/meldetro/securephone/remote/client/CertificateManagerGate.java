/*
 * Decides whether the certificate manager may open; when it may not, onUnavailable gets the
 * caller's context.
 */
package pl.meldetro.securephone.remote.client;

import android.content.Context;

public interface CertificateManagerGate {
    public boolean canOpen();
    public void onUnavailable(Context context);
}
