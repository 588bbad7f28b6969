/*
 * Click handler that opens the system APN settings screen from the selector dialog by starting an
 * activity for Settings.ACTION_APN_SETTINGS.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class ApnSettingsOpenListener implements View.OnClickListener {

    final ApnSelectorDialogActivity activity;

    ApnSettingsOpenListener(ApnSelectorDialogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(Settings.ACTION_APN_SETTINGS);
        // startActivity returns no result, so the dialog hears nothing about what is changed
        // there.
        activity.startActivity(i);
    }

}
