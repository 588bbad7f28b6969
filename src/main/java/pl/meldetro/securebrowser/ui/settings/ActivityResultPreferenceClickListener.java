/*
 * Preference click handler that launches its stored intent for a result and reports the click as
 * handled.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.content.Intent;
import android.preference.Preference;

class ActivityResultPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SecureBrowserPreferenceActivity activity;
    private final Intent intent;

    ActivityResultPreferenceClickListener(SecureBrowserPreferenceActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Request code 5001 is the case that SecureBrowserPreferenceActivity.onActivityResult
        // answers by passing RESULT_OK on to its own caller.
        activity.startActivityForResult(intent, 5001);
        return true;
    }
}
