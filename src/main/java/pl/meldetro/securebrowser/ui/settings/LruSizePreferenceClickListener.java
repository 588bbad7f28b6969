/*
 * Preference click handler that opens managed dialog 1, which onCreateDialog builds as an edit box
 * prefilled with the stored LRU capacity (default "5").
 */
package pl.meldetro.securebrowser.ui.settings;

import android.preference.Preference;

/**
 * Shows the dialog allowing LRU size selection
 *
 */
class LruSizePreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SecureBrowserPreferenceActivity activity;

    LruSizePreferenceClickListener(SecureBrowserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.showDialog(1);
        return true;
    }
}
