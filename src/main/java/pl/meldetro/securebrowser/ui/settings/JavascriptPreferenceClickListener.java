/*
 * Click handler for the JavaScript toggle that refreshes its summary from the stored
 * "sb_js_enabled" value and flags "js_setting_changed" in the activity's result intent with
 * RESULT_OK.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.app.Activity;
import android.preference.Preference;

import pl.meldetro.securebrowser.R;

class JavascriptPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SecureBrowserPreferenceActivity activity;
    private final Preference preference;

    JavascriptPreferenceClickListener(SecureBrowserPreferenceActivity activity, Preference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference_p) {
        // The summary goes on the preference given at construction; the default true matches
        // onCreate, so a missing key reads as enabled.
        if(activity.prefs.getBoolean("sb_js_enabled", true)) {
            preference.setSummary(activity.getString(R.string.sb_settings_option_enable_javascript_summary_enabled));
        } else {
            preference.setSummary(activity.getString(R.string.sb_settings_option_enable_javascript_summary_disabled));
        }
        // The flag is set on every click, whichever way the toggle moved.
        activity.resultIntent.putExtra("js_setting_changed", true);
        activity.setResult(Activity.RESULT_OK, activity.resultIntent);
        return true;
    }
}
