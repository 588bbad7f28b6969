/*
 * NotInstalledHandler whose onNotInstalled has an empty body, so a not-installed report triggers
 * no action.
 */
package pl.meldetro.securebrowser.utils;

import android.content.Context;

import pl.meldetro.securephone.remote.client.NotInstalledHandler;

public class NoOpRemoteListener implements NotInstalledHandler {

    
    public NoOpRemoteListener() {
        super();
    }

 
    @Override
    public void onNotInstalled(Context context) {
    }

}
