/*
 * Button handler for the APN wizard that opens the system APN settings screen through
 * Settings.ACTION_APN_SETTINGS, started from the wizard activity.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class ApnSettingsClickListener implements View.OnClickListener {
    final ApnDomainAccessWizard wizard;

    ApnSettingsClickListener(ApnDomainAccessWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View view) {
        wizard.startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
    }
}
