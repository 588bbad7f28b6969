/*
 * Preference click handler that starts its stored intent with startActivity, so unlike
 * ActivityResultPreferenceClickListener no result returns to onActivityResult; it consumes the
 * click.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.content.Intent;
import android.preference.Preference;

class StartIntentPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SecureBrowserPreferenceActivity activity;
    private final Intent intent;

    StartIntentPreferenceClickListener(SecureBrowserPreferenceActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(intent);
        return true;
    }
}
