/*
 * Main browser settings screen: it wires each preference to a click listener, builds the LRU-size
 * and clear-history dialogs, and forwards results from child screens to its own caller. The
 * launching intent doubles as the result intent, and both this activity and its listeners add
 * extras to it, such as "clear_history", "js_setting_changed", "reload" and the key-manager flag,
 * alongside RESULT_OK. It also watches shared preference changes and, for the two APN keys,
 * updates the APN summary and toasts which APN is in effect.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.activity.base.SBPreferenceActivity;
import pl.meldetro.securebrowser.utils.ApnManager;
import pl.meldetro.securemail.utils.DialogBuilder;
import pl.meldetro.securemail.utils.DismissListener;
import pl.meldetro.securephone.android.DebugLog;
import pl.meldetro.securephone.theme.ThemeManager;

public class SecureBrowserPreferenceActivity extends SBPreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The launching intent, reused as the result; extras build up across actions until the screen
     * closes.
     */
    Intent resultIntent;
    SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Boxed flags unboxed in onKeyDown, so onCreate must assign them before any key event.
     */
    private Boolean reloadKeyStore;
    private Boolean reloadKeyManager;
    /**
     * Kept as a field so ClearHistoryDialogListener can disable it after confirmation.
     */
    Preference clearHistoryPreference;

    @Override
    public Dialog onCreateDialog(int id) {
        // A fresh editor is made on each dialog build and passed to the LRU dialog listener; the
        // clear-history case ignores it.
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor defaultPreferencesEditor = defaultPreferences.edit();
        View lruDialogView;
        LayoutInflater inflater;
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        DialogBuilder builder = DialogBuilder.forContextAndTheme(this, ThemeManager.getCurrentTheme().getDialogThemeId());
        switch (id) {
        // Id 1 comes from LruSizePreferenceClickListener; the field shows the stored capacity
        // string, "5" when unset.
        case 1:
            // Dialog for setting the lru list size
            lruDialogView = inflater.inflate(R.layout.sb_lru_size_edittext, null);
            ((EditText) lruDialogView.findViewById(R.id.lru_size)).setText(defaultPreferences.getString("sb_lru_initialcapacity", "5"));
            builder.setTitleResource(R.string.sb_seturlhistorysize_dialog_title)
            	.setCustomContent(lruDialogView)
            	.setNegativeLabelResource(android.R.string.cancel, new DismissListener())
            	.setNeutralDefault(new LruSizeDialogListener(this, defaultPreferencesEditor, lruDialogView));
            return builder.create();
        // Id 2 comes from ClearHistoryPreferenceClickListener; confirming only records the request
        // through ClearHistoryDialogListener.
        case 2:
            builder.setTitleResource(R.string.sb_clearhistory_dialog_title)
				.setMessageResource(R.string.sb_clearhistory_dialog_question)
				.setNegativeDismiss()
				.setPositiveDefault(new ClearHistoryDialogListener(this));
            return builder.create();
        default:
			break;
        }
        // Unknown ids return null, so showDialog displays nothing for them.
        return null;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.sb_preferences);
        resultIntent = getIntent();
        setContentView(R.layout.preference_list_content);
        reloadKeyStore = false;
        reloadKeyManager = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // From here on, onSharedPreferenceChanged runs for every key change, including those made
        // by this screen's own preference widgets.
        prefs.registerOnSharedPreferenceChangeListener(this);
        findPreference("sb_lru_initialcapacity")
                .setOnPreferenceClickListener(new LruSizePreferenceClickListener(this));
        Preference homepagePreference = findPreference("manuallysetup_homepage");
        homepagePreference.setSummary(R.string.sb_homepage_settings_top_label);
        Intent homepageIntent = new Intent(this, HomepageSettingsActivity.class);
        // The homepage is read once here, so the child screen gets the value as of onCreate, ""
        // when unset.
        homepageIntent.putExtra("SecureBrowserPreferenceActivity.EXTRA_CURRENT_PAGE", prefs.getString("currentpage_homepage", ""));
        // Started for a result (code 5001) so RESULT_OK from the homepage screen reaches this
        // screen's caller.
        homepagePreference.setOnPreferenceClickListener(new ActivityResultPreferenceClickListener(this, homepageIntent));
        
        Preference protocolPreference = findPreference("sb_protocol_settings");
        Intent protocolIntent = new Intent(this, ProtocolSettingsActivity.class);
        // Started without a result, so the protocol screen's OK or Cancel never reaches
        // onActivityResult here.
        protocolPreference.setOnPreferenceClickListener(new StartIntentPreferenceClickListener(this, protocolIntent));
        
        Preference jsPreference = findPreference("sb_js_enabled");
        if(prefs.getBoolean("sb_js_enabled", true)) {
            jsPreference.setSummary(getString(R.string.sb_settings_option_enable_javascript_summary_enabled));
        } else{
            jsPreference.setSummary(getString(R.string.sb_settings_option_enable_javascript_summary_disabled));
        }
        jsPreference.setOnPreferenceClickListener(new JavascriptPreferenceClickListener(this, jsPreference));
        clearHistoryPreference = findPreference("sb_clear_history");
        SharedPreferences lruPrefs = getSharedPreferences("sb_lru_list", Context.MODE_PRIVATE);
        // Enabled if the flag says history exists or the private "sb_lru_list" store holds any
        // entry; when both are empty the preference is greyed out.
        clearHistoryPreference.setEnabled(prefs.getBoolean("sb_has_history", false)
                || (lruPrefs.getAll().size() != 0));
        clearHistoryPreference.setOnPreferenceClickListener(new ClearHistoryPreferenceClickListener(this));   
        Preference certPreference = findPreference("sb_certificate_manager");
        certPreference.setOnPreferenceClickListener(new CertificateManagerPreferenceClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 5001 comes from ActivityResultPreferenceClickListener; the other codes copy a
        // reload flag from the child's result into this screen's result.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    // Overwritten on each RESULT_OK, so a later false result clears an earlier
                    // true one.
                    reloadKeyStore = data.getBooleanExtra("reload", false);
                    if (reloadKeyStore) {
                        DebugLog.debug(DebugLog.tagFor(this), "KeyStore needs to be reloaded");
                    } else {
                        DebugLog.debug(DebugLog.tagFor(this), "KeyStore doesn't need to be reloaded");
                    }
                    resultIntent.putExtra("reload", reloadKeyStore);
                    setResult(RESULT_OK, resultIntent);
                }
            break;
            // Codes 2001 and 4001 are handled alike: the key-manager flag is copied into the
            // result.
            case 2001:
                if (resultCode == RESULT_OK) {
                    reloadKeyManager = data.getBooleanExtra(
                            "pl.meldetro.securebrowser.reloadKeyManager", false);
                    resultIntent.putExtra("pl.meldetro.securebrowser.reloadKeyManager", reloadKeyManager);
                    setResult(RESULT_OK, resultIntent);
                }
            break;
            case 4001:
                if (resultCode == RESULT_OK) {
                    reloadKeyManager = data.getBooleanExtra(
                            "pl.meldetro.securebrowser.reloadKeyManager", false);
                    resultIntent.putExtra("pl.meldetro.securebrowser.reloadKeyManager", reloadKeyManager);
                    setResult(RESULT_OK, resultIntent);
                }
                break;
            // The homepage screen's extras are not copied; only RESULT_OK is passed on.
            case 5001:
                if(resultCode == RESULT_OK) {
                    setResult(RESULT_OK, resultIntent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerOnSharedPreferenceChangeListener in onCreate.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Re-applies any set reload flags before default Back handling so the caller
                    // still receives them; false flags leave the result untouched.
                    if (reloadKeyManager) {
                        resultIntent.putExtra("pl.meldetro.securebrowser.reloadKeyManager", reloadKeyManager);
                        setResult(RESULT_OK, resultIntent);                        
                    }
                    if (reloadKeyStore) {
                        resultIntent.putExtra("reload", reloadKeyStore);
                        setResult(RESULT_OK, resultIntent);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reacts only to the two APN keys, and only while "sb_apn_toasts" is on (default true).
        if ((key.equalsIgnoreCase("apn_preferred_sb") ||
                key.equalsIgnoreCase("sb_default_apn_enabled"))
                && prefs.getBoolean("sb_apn_toasts", true)) {
            // With the default APN enabled, or the key unset, only a toast appears and the summary
            // is left as it is.
            if (prefs.getBoolean("sb_default_apn_enabled", true)) {
                makeToast("Global APN settings in use", Toast.LENGTH_SHORT).show();
            } else {
                long systemPreferredApnId = ApnManager.getPreferredApnId(getBaseContext());
                // 0 when no app APN is stored; getApnInfo then decides whether any description
                // exists.
                long appPreferredApnId = prefs.getLong("apn_preferred_sb", 0);
                String apnName = ApnManager.getInstance(getBaseContext())
                        .getApnInfo(appPreferredApnId);
                Preference apnPreference = findPreference("sb_apn_settings");
                if (apnName != null) {
                    // Each newline becomes " (" and one ")" closes it, so "Name\nApn" turns into
                    // "Name (Apn)".
                    apnName = apnName.replaceAll("(\n)", " (");
                    apnName += ")";
                    apnPreference.setSummary("Use: " + apnName);
                } else {
                    apnPreference.setSummary("Choose from the list of available ones");
                }
                // Equal ids mean the custom choice matches the system's preferred APN; a differing
                // id with no description falls back to reporting global settings.
                if (systemPreferredApnId != appPreferredApnId) {
                    if (apnName != null) {
                        makeToast("Switching to custom APN : \n" + apnName, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        makeToast("Global APN settings in use\n(custom APN not set)",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    makeToast("Global APN settings in use\n(custom APN is the same as global)",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private Toast makeToast(String string, int toastLength) {
        return Toast.makeText(getApplicationContext(), string, toastLength);
    }

}
