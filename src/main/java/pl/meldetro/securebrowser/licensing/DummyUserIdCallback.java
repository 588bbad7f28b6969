/*
 * Default UserIdCallback that LicenseManager.init installs; it only logs a debug message and keeps
 * nothing from the id.
 */
package pl.meldetro.securebrowser.licensing;

import android.util.Log;

class DummyUserIdCallback implements UserIdCallback {
    final LicenseManager owner;

    DummyUserIdCallback(LicenseManager lm) {
        this.owner = lm;
    }

    @Override
    public void onUserId(String userId) { Log.d(LicenseManager.logTag,"This is just dummy callback which does nothing. UserId was correct");  }
}
