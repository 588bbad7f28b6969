/*
 * Tests the browser's settings screens: the main preference screen, the homepage picker and the
 * protocol picker. Each test builds a screen, clicks a preference or button, and then reads the
 * default SharedPreferences, the activity's result code or the next started activity. setUp
 * restores the current theme before any screen is built and keeps the preferences the screens
 * write to.
 */
package pl.meldetro.securebrowser.ui.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securemail.resources.IdResources;
import pl.meldetro.securephone.theme.ThemeManager;

/** The settings screens store what the user picks and flag the result for the browser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsScreensTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runs before any screen is created, so every screen is built under the theme this
        // restores.
        ThemeManager.restoreCurrentTheme(RuntimeEnvironment.getApplication());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private SecureBrowserPreferenceActivity settings() {
        // setup() takes the screen through create, start and resume, so its preferences can be
        // clicked at once.
        return Robolectric.buildActivity(SecureBrowserPreferenceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecureBrowserPreferenceActivity.class))
                .setup().get();
    }

    private static void click(SecureBrowserPreferenceActivity a, String key) {
        // Clicks the preference with the key as if tapped in the screen's list.
        a.findPreference(key).performClick(a.getPreferenceScreen());
    }

    private static AlertDialog latestDialog() {
        // Returns the dialog most recently opened by a preference click. The cast assumes it is an
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void settingsLeaveResultUnsetWhenNothingChanges() {
        SecureBrowserPreferenceActivity a = settings();
        // Nothing called setResult, so the result code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void lruSizeDialogStoresTypedSize() {
        SecureBrowserPreferenceActivity a = settings();
        click(a, "sb_lru_initialcapacity");
        AlertDialog d = latestDialog();
        EditText size = (EditText) d.findViewById(R.id.lru_size);
        // With no stored value, the dialog shows the size 5.
        assertEquals("5", size.getText().toString());
        size.setText("12");
        // The neutral button saves the typed size as a string, "12".
        d.findViewById(IdResources.button_neutral).performClick();
        assertEquals("12", prefs.getString("sb_lru_initialcapacity", null));
    }

    @Test
    public void lruSizeDialogCancelKeepsOldSize() {
        prefs.edit().putString("sb_lru_initialcapacity", "7").commit();
        SecureBrowserPreferenceActivity a = settings();
        click(a, "sb_lru_initialcapacity");
        AlertDialog d = latestDialog();
        ((EditText) d.findViewById(R.id.lru_size)).setText("30");
        // The negative button closes the dialog and leaves the stored "7" unchanged.
        d.findViewById(IdResources.button_negative).performClick();
        assertEquals("7", prefs.getString("sb_lru_initialcapacity", null));
        assertFalse(d.isShowing());
    }

    private HomepageSettingsActivity homepage(String current) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomepageSettingsActivity.class)
                .putExtra("SecureBrowserPreferenceActivity.EXTRA_CURRENT_PAGE", current);
        return Robolectric.buildActivity(HomepageSettingsActivity.class, i).setup().get();
    }

    @Test
    public void homepageCurrentPageIsStored() {
        HomepageSettingsActivity h = homepage("https://open.test/page");
        View ok = h.findViewById(R.id.sb_homepage_settings_button_ok);
        // OK stays disabled until an option is picked.
        assertFalse(ok.isEnabled());
        h.findViewById(R.id.sb_homepage_current_option2).performClick();
        assertTrue(ok.isEnabled());
        ok.performClick();
        // The current-page option stores the URL from the extra and finishes with RESULT_OK.
        assertEquals("https://open.test/page", prefs.getString("securebrowser_homepage", null));
        assertEquals(Activity.RESULT_OK, shadowOf(h).getResultCode());
        assertTrue(h.isFinishing());
    }

    @Test
    public void homepageEmptyCustomAddressStoresExample() {
        HomepageSettingsActivity h = homepage("file:///android_asset/welcome_screen.html");
        View custom = h.findViewById(R.id.sb_homepage_custom_setting);
        // The custom option reveals the address field. Leaving it empty and pressing OK stores the
        // sb_homepage_example string instead.
        h.findViewById(R.id.sb_homepage_custom_option3).performClick();
        assertEquals(View.VISIBLE, custom.getVisibility());
        h.findViewById(R.id.sb_homepage_settings_button_ok).performClick();
        assertEquals(h.getString(R.string.sb_homepage_example),
                prefs.getString("securebrowser_homepage", null));
    }

    @Test
    public void homepageCancelStoresNothing() {
        HomepageSettingsActivity h = homepage("https://open.test/");
        h.findViewById(R.id.sb_homepage_current_option2).performClick();
        // Cancel after picking an option stores nothing, and the result stays RESULT_CANCELED.
        h.findViewById(R.id.sb_homepage_settings_button_cancel).performClick();
        assertFalse(prefs.contains("securebrowser_homepage"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(h).getResultCode());
    }

    @Test
    public void protocolChoiceSurvivesRecreation() {
        ActivityController<ProtocolSettingsActivity> c =
                Robolectric.buildActivity(ProtocolSettingsActivity.class).setup();
        c.get().findViewById(R.id.sb_protocol_https_option).performClick();
        ProtocolSettingsActivity p = c.recreate().get();
        assertTrue(p.findViewById(R.id.sb_protocol_settings_button_ok).isEnabled());
        p.findViewById(R.id.sb_protocol_settings_button_ok).performClick();
        assertEquals("https://", prefs.getString("pl.meldetro.securebrowser.CUSTOM_PROTOCOL", null));
    }

    @Test
    public void clearHistoryDisabledWithoutHistory() {
        // With no browsing history, the clear-history preference is disabled.
        assertFalse(settings().findPreference("sb_clear_history").isEnabled());
    }

    @Test
    public void certificateManagerOpensWhenSecurePhoneInstalled() {
        PackageInfo info = new PackageInfo();
        info.packageName = "pl.meldetro.securephone";
        // Installing a package under this name makes the certificate-manager preference start the
        // SecurePhone action below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        SecureBrowserPreferenceActivity a = settings();
        click(a, "sb_certificate_manager");
        assertEquals("pl.meldetro.securephone.certmanager.SecurePhoneCertificateManagerActivity.ACTION_VIEW",
                shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void certificateManagerDoesNothingWithoutSecurePhone() {
        SecureBrowserPreferenceActivity a = settings();
        click(a, "sb_certificate_manager");
        // Without that package, the click starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
