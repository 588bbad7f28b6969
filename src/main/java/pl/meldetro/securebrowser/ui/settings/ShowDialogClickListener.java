/*
 * Button handler that asks the domain-access rules activity to show its managed dialog with id 0.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final ApnDomainAccessPreferenceActivity activity;

    ShowDialogClickListener(ApnDomainAccessPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(0);
    }
}
