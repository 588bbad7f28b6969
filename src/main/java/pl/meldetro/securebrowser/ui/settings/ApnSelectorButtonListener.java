/*
 * Click handler that asks the APN selector dialog to choose an APN through its selectAutomatically
 * method. It keeps no state beyond the activity reference.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.view.View;

class ApnSelectorButtonListener implements View.OnClickListener {

    final ApnSelectorDialogActivity activity;

    ApnSelectorButtonListener(ApnSelectorDialogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectAutomatically();
    }
}
