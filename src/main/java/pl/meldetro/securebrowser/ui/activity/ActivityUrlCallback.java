/*
 * Forwards a user id delivered through UserIdCallback straight to
 * SecureBrowserActivity.sendUrlToClient, without changing it.
 */
package pl.meldetro.securebrowser.ui.activity;

import pl.meldetro.securebrowser.licensing.UserIdCallback;

class ActivityUrlCallback implements UserIdCallback {
    final SecureBrowserActivity activity;

    ActivityUrlCallback(SecureBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserId(String userId) {
        activity.sendUrlToClient(userId);
    }
}
