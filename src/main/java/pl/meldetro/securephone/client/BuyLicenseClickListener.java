/*
 * Handles the positive button of the buy-license dialog: it opens the license management screen
 * for the activity's client, with DefaultNotInstalledHandler for the case where the app is absent,
 * then closes the dialog.
 */
package pl.meldetro.securephone.client;

import android.content.DialogInterface;

import pl.meldetro.securephone.remote.client.ActivityLauncher;
import pl.meldetro.securephone.remote.client.DefaultNotInstalledHandler;

class BuyLicenseClickListener implements DialogInterface.OnClickListener {
    final AbstractBlockerActivity activity;

    BuyLicenseClickListener(AbstractBlockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.openLicenseManagement(activity, new DefaultNotInstalledHandler(),
                activity.getClientInfo());
        dialog.dismiss();
    }
}
