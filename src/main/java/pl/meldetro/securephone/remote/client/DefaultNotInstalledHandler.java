/*
 * NotInstalledHandler that ignores the missing app, so the open methods then do nothing.
 */
package pl.meldetro.securephone.remote.client;

import android.content.Context;

public class DefaultNotInstalledHandler implements NotInstalledHandler {
    @Override
    public void onNotInstalled(Context context) {
        // Does nothing by default.
    }
}
