/*
 * Hook that ActivityLauncher calls with the caller's context when the target package is not
 * installed.
 */
package pl.meldetro.securephone.remote.client;

import android.content.Context;

public interface NotInstalledHandler {
    public void onNotInstalled(Context context);
}
