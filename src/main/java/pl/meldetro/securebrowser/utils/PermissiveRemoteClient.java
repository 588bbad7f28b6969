/*
 * CertificateManagerGate whose canOpen always returns true and whose onUnavailable does nothing,
 * so every gate check passes.
 */
package pl.meldetro.securebrowser.utils;

import android.content.Context;

import pl.meldetro.securephone.remote.client.CertificateManagerGate;

public class PermissiveRemoteClient implements CertificateManagerGate {


    public PermissiveRemoteClient() {
        super();
    }


 	@Override
 	public boolean canOpen() {
		return true;
	}

	@Override
	public void onUnavailable(Context context) {
	}
 
}
