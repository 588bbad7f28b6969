/*
 * Preference click handler that opens the activity's managed dialog 2, the clear-history
 * confirmation built in onCreateDialog, and consumes the click.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.preference.Preference;

class ClearHistoryPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SecureBrowserPreferenceActivity activity;

    ClearHistoryPreferenceClickListener(SecureBrowserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.showDialog(2);
        return true;
    }
}
