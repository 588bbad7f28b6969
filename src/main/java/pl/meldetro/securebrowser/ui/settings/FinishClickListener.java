/*
 * Button handler that closes the domain-access rules activity by calling finish on it.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ApnDomainAccessPreferenceActivity activity;

    FinishClickListener(ApnDomainAccessPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
