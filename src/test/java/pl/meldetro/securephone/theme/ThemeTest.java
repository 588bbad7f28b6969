/*
 * Robolectric tests of ThemeManager and the theme styles. Adding a theme must make it current and
 * save its name in the "themes" preferences under "current_theme". An SBActivity in dialog mode
 * must then resolve a browser attribute from the theme. A second test checks that every SecureMail
 * theme and its dialog variant define two browser attributes.
 */
package pl.meldetro.securephone.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.activity.base.SBActivity;
import pl.meldetro.securemail.resources.StyleResources;
import pl.meldetro.securemail.utils.ThemeUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeTest {

    /** An SBActivity shown as a dialog, as the app's dialog activities do. */
    public static class DialogActivity extends SBActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Dialog mode is set before super.onCreate, so SBActivity's creation code already sees
            // it.
            helper.setDialogMode(true);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void addedThemeIsCurrentSavedAndAppliedInDialogMode() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh Robolectric environment has nothing saved yet, so HoloRed is what the first
        // assertion expects restore to leave current.
        ThemeManager.restoreCurrentTheme(app);
        assertEquals("HoloRed", ThemeManager.getCurrentTheme().getName());
        // addTheme both switches the current theme and saves the choice; the next two assertions
        // check each effect separately.
        ThemeManager.addTheme(app, new Theme("SB_HoloLight_DarkAB", R.style.Theme_SecureBrowser_HoloLight_DarkAB,
                R.style.Theme_SecureBrowser_HoloLight_DarkAB_Dialog, 0, 0));
        assertEquals("SB_HoloLight_DarkAB", ThemeManager.getCurrentTheme().getName());
        // Mode 0 is Context.MODE_PRIVATE, and the theme name must have been written under the key
        // current_theme.
        assertEquals("SB_HoloLight_DarkAB", app.getSharedPreferences("themes", 0).getString("current_theme", null));

        // setup() runs create, start and resume, so DialogActivity.onCreate has finished before
        // the attribute is resolved.
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        // The expected value is the colour resource id itself, so the theme attribute has to point
        // at msb_selected_blue.
        assertEquals(R.color.msb_selected_blue,
                ThemeUtils.resolveThemeAttribute(activity, 0, R.attr.msb_cert_selector_selected_bgd));
    }

    @Test
    public void everyThemeDefinesTheBrowserAttributes() {
        Application app = RuntimeEnvironment.getApplication();
        // Each SecureMail theme is listed together with its dialog variant, so a variant that
        // lacks either attribute fails here.
        int[] styles = {StyleResources.Theme_SecureMail_HoloLight_DarkAB, StyleResources.Theme_SecureMail_HoloLight_DarkAB_Dialog,
                StyleResources.Theme_SecureMail_HoloLight, StyleResources.Theme_SecureMail_HoloLight_Dialog,
                StyleResources.Theme_SecureMail_HoloRed, StyleResources.Theme_SecureMail_HoloRed_Dialog,
                StyleResources.Theme_SecureMail_HoloRed_Xmas, StyleResources.Theme_SecureMail_HoloRed_Xmas_Dialog};
        for (int style : styles) {
            // Resource id 0 is never valid on Android, so a result of 0 means the attribute did
            // not resolve in that style.
            assertNotEquals(0, ThemeUtils.resolveThemeAttribute(app, style, R.attr.msb_addr_dropdown_bgd));
            assertNotEquals(0, ThemeUtils.resolveThemeAttribute(app, style, R.attr.msb_cert_selector_selected_bgd));
        }
    }
}
