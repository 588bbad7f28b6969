/*
 * Tests the APN tools against TelephonyCarriersProvider seeded with four carriers. Ids 1 to 3
 * belong to operator 26001 and id 4 to 26002, and id 1 starts as the preferred APN. setUp writes
 * 26001 as the SIM operator into the file named by the GETPROP_FILE environment variable. It also
 * resets ApnManager's singleton, so each test works on a new manager with this fresh data. Tests
 * then drive the selector, the rule wizard, the widget buttons, the rule list and the browser, and
 * read back the preferred APN id and the stored preferences.
 */
package pl.meldetro.securebrowser.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.FileWriter;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.SecureBrowserApplication;
import pl.meldetro.securebrowser.android.widget.AddressBar;
import pl.meldetro.securebrowser.ui.activity.PageLoadListener;
import pl.meldetro.securebrowser.ui.activity.SecureBrowserActivity;
import pl.meldetro.securemail.resources.IdResources;
import pl.meldetro.securebrowser.standin.TelephonyCarriersProvider;
import pl.meldetro.securebrowser.utils.ApnManager;
import pl.meldetro.securebrowser.widget.ApnWidgetProvider;

/** APN tools (domain switch, browser APN, selector, rules, widget) against the carriers stand-in seeded with two operators. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApnToolsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The file is overwritten on every run with the single property line giving the SIM
        // operator 26001. This operator decides which carriers the tools offer.
        try (FileWriter w = new FileWriter(System.getenv("GETPROP_FILE"))) {
            w.write("gsm.sim.operator.numeric=26001\n");
        }
        // The private static instance is cleared through reflection. Without this, a manager built
        // in an earlier test would carry over into this one.
        Field f = ApnManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        app = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = "telephony";
        // Registering the provider under authority "telephony" makes the content resolver send
        // ApnManager's carrier and preferred-APN URIs to it.
        Robolectric.buildContentProvider(TelephonyCarriersProvider.class).create(info);
        // The trailing numbers are the row ids the tests rely on. They assume rows get ids in
        // insertion order.
        carrier("A Internet", "26001", "internet");      // 1
        carrier("A MMS", "26001", "mms");                // 2
        carrier("A Fast", "26001", "fast.Internet");     // 3
        carrier("B Internet", "26002", "internet");      // 4
        ContentValues cv = new ContentValues();
        // Sets the global preferred APN to id 1. This is the value pause and the widget start
        // from.
        cv.put("apn_id", 1L);
        app.getContentResolver().update(ApnManager.PREFERRED_APN_URI, cv, null, null);
    }

    /**
     * Inserts a carrier row holding only name, numeric operator and apn.
     */
    private void carrier(String name, String numeric, String apn) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("numeric", numeric);
        cv.put("apn", apn);
        app.getContentResolver().insert(ApnManager.CARRIERS_URI, cv);
    }

    @Test
    public void selectorListsSimOperatorsInternetApnsAndStoresPick() {
        ApnSelectorDialogActivity a = Robolectric.buildActivity(ApnSelectorDialogActivity.class).setup().get();
        // Only the two 26001 rows whose apn contains internet in either case are listed: ids 1 and
        // 3. The mms row and operator 26002 are left out. Each entry name is name, newline, apn.
        assertEquals(2, a.listView.getCount());
        assertEquals("A Fast\nfast.Internet", ((pl.meldetro.securebrowser.utils.ApnEntry) a.listView.getItemAtPosition(1)).getName());
        // Clicking position 1 stores id 3 under apn_preferred_sb and closes the selector.
        a.listView.performItemClick(null, 1, 0);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(3L, p.getLong("apn_preferred_sb", 0));
        assertTrue(a.isFinishing());

        ApnSelectorDialogActivity b = Robolectric.buildActivity(ApnSelectorDialogActivity.class).setup().get();
        b.findViewById(R.id.apn_cancel_button).performClick();
        // The key held 3 from the first selector, so cancel removes the stored pick rather than
        // just leaving it unchanged.
        assertFalse(p.contains("apn_preferred_sb"));
        assertTrue(b.isFinishing());
    }

    @Test
    public void wizardSavesRuleWhoseApnBecomesPreferred() {
        ApnDomainAccessWizard w = Robolectric.buildActivity(ApnDomainAccessWizard.class).setup().get();
        // Position 1 in the wizard's list is A Fast, id 3. Picking it moves the wizard to its
        // second step.
        w.apnList.performItemClick(null, 1, 0);
        assertEquals(View.VISIBLE, w.findViewById(R.id.ApnMappingsWizard2).getVisibility());
        w.domainField.setText("http://www.Example.com/page");
        w.findViewById(R.id.apn_mapping_accept_button).performClick();
        assertTrue(w.isFinishing());
        SharedPreferences rules = app.getSharedPreferences("sb_domain_to_apn_mappings", 0);
        long apn = rules.getLong("example.com", -1);
        assertEquals(3L, apn);

        // the browser's switch (SecureBrowserActivity.switchApnForDomain) sets the rule's APN this way
        assertTrue(ApnManager.getInstance(app).setPreferredApn(apn));
        assertEquals(3L, ApnManager.getPreferredApnId(app));
        assertEquals("A Fast\nfast.Internet", ApnManager.getInstance(app).getPreferredApnInfo());
    }

    @Test
    public void wizardRejectsAddressWithoutScheme() {
        ApnDomainAccessWizard w = Robolectric.buildActivity(ApnDomainAccessWizard.class).setup().get();
        w.apnList.performItemClick(null, 0, 0);
        w.domainField.setText("example.com");
        w.findViewById(R.id.apn_mapping_accept_button).performClick();
        assertFalse(w.isFinishing());
        // An address without a scheme is refused. A toast is shown, the wizard stays open and no
        // rule is written.
        assertEquals("Domain name incorrect!\nPlease try once again!", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getSharedPreferences("sb_domain_to_apn_mappings", 0).getAll().isEmpty());
    }

    @Test
    public void widgetNextAndPrevCycleThePreferredApn() {
        ShadowAppWidgetManager sm = shadowOf(AppWidgetManager.getInstance(app));
        int id = sm.createWidget(ApnWidgetProvider.class, R.layout.apn_appwidget);
        // The widget starts out showing the preferred APN, id 1.
        assertEquals("A Internet\ninternet", text(sm, id));
        // Next cycles only through the internet candidates 1 and 3: 1 goes to 3 and skips the mms
        // id 2, then 3 wraps to 1. Prev from 1 wraps back to 3.
        press(sm, id, R.id.ApnNext);
        assertEquals(3L, ApnManager.getPreferredApnId(app));
        assertEquals("A Fast\nfast.Internet", text(sm, id));
        press(sm, id, R.id.ApnNext);
        assertEquals(1L, ApnManager.getPreferredApnId(app));
        press(sm, id, R.id.ApnPrev);
        assertEquals(3L, ApnManager.getPreferredApnId(app));
        assertEquals("A Fast\nfast.Internet", text(sm, id));
    }

    @Test
    public void widgetNextFromOtherOperatorsApnTakesFirstCandidate() {
        ContentValues cv = new ContentValues();
        cv.put("apn_id", 4L);
        app.getContentResolver().update(ApnManager.PREFERRED_APN_URI, cv, null, null);
        ShadowAppWidgetManager sm = shadowOf(AppWidgetManager.getInstance(app));
        int id = sm.createWidget(ApnWidgetProvider.class, R.layout.apn_appwidget);
        // Id 4 belongs to another operator and is not among the candidates, so Next falls back to
        // the first candidate, id 1.
        press(sm, id, R.id.ApnNext);
        assertEquals(1L, ApnManager.getPreferredApnId(app));
        assertEquals("A Internet\ninternet", text(sm, id));
    }

    private SharedPreferences rules() {
        return app.getSharedPreferences("sb_domain_to_apn_mappings", 0);
    }

    /** Types an address into the browser's address bar and presses Enter. */
    private static void type(SecureBrowserActivity a, String address) {
        AddressBar bar = (AddressBar) a.findViewById(R.id.addressBar);
        bar.getAddressField().setText(address);
        bar.getAddressField().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    @Config(application = SecureBrowserApplication.class)
    public void loadOfMappedDomainSwitchesApnExactKeyFirstThenSuffix() {
        // example.com maps to 3 and sub.example.com maps to 2, so one rule is an exact host and
        // the other a suffix.
        rules().edit().putLong("example.com", 3L).putLong("sub.example.com", 2L).commit();
        SecureBrowserActivity a = Robolectric.buildActivity(SecureBrowserActivity.class).setup().get();
        type(a, "http://www.a.example.com/x");
        assertEquals(3L, ApnManager.getPreferredApnId(app));
        assertEquals("Specific APN is being used for this domain!", ShadowToast.getTextOfLatestToast());
        // sub.example.com matches both keys. The exact key wins, giving 2.
        type(a, "http://sub.example.com/y");
        assertEquals(2L, ApnManager.getPreferredApnId(app));
        new PageLoadListener(a).onPageLoaded(); // the pre-Honeycomb client's restore after the load
        // The restore after the load brings back 3, the APN in use before the sub.example.com
        // load.
        assertEquals(3L, ApnManager.getPreferredApnId(app));
        // example.org matches no rule, so the APN is left at 3.
        type(a, "http://example.org/");
        assertEquals(3L, ApnManager.getPreferredApnId(app));
    }

    @Test
    @Config(application = SecureBrowserApplication.class)
    public void browserApnSetOnResumeAndGlobalBackOnPause() {
        // The browser's own APN setting turns on when sb_default_apn_enabled is false, with id 4
        // as its choice.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("sb_default_apn_enabled", false).putLong("apn_preferred_sb", 4L).commit();
        org.robolectric.android.controller.ActivityController<SecureBrowserActivity> c =
                Robolectric.buildActivity(SecureBrowserActivity.class).setup();
        assertEquals(4L, ApnManager.getPreferredApnId(app));
        c.pause();
        // Pausing puts back id 1, the global preferred APN set in setUp.
        assertEquals(1L, ApnManager.getPreferredApnId(app));
    }

    @Test
    @Config(application = SecureBrowserApplication.class)
    public void deletedRuleIsGoneAndNoLongerSwitches() {
        rules().edit().putLong("example.com", 3L).putLong("other.com", 2L).commit();
        ApnDomainAccessPreferenceActivity p = Robolectric.buildActivity(ApnDomainAccessPreferenceActivity.class).setup().get();
        for (int i = 0; i < p.getListAdapter().getCount(); i++) {
            View row = p.getListAdapter().getView(i, null, p.getListView());
            // The leading space means only a description whose last word is exactly example.com is
            // checked. Only that row is marked for deletion.
            if (((TextView) row.findViewById(R.id.domain_access_rules_domain_desription)).getText().toString().endsWith(" example.com"))
                ((CheckBox) row.findViewById(R.id.domain_access_rules_list_item_checkbox)).performClick();
        }
        p.findViewById(R.id.apn_mappings_trash_button).performClick();
        // Deletion waits for the confirm dialog. Only its positive button removes the checked
        // rules.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(IdResources.button_positive).performClick();
        assertFalse(rules().contains("example.com"));
        assertTrue(rules().contains("other.com"));
        assertEquals(1, p.getListAdapter().getCount());
        SecureBrowserActivity a = Robolectric.buildActivity(SecureBrowserActivity.class).setup().get();
        type(a, "http://example.com/");
        // With the rule gone, loading example.com leaves the preferred APN at 1 from setUp.
        assertEquals(1L, ApnManager.getPreferredApnId(app));
    }

    private static String text(ShadowAppWidgetManager sm, int id) {
        // Reads the APN line from the view currently shown for this widget id.
        return ((TextView) sm.getViewFor(id).findViewById(R.id.ApnText)).getText().toString();
    }

    private void press(ShadowAppWidgetManager sm, int id, int button) {
        sm.getViewFor(id).findViewById(button).performClick();
        // Idling the main looper runs the work the click posted. The preferred APN and the widget
        // text are only updated after that.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
