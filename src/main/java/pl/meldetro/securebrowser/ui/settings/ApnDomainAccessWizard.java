package pl.meldetro.securebrowser.ui.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.utils.ApnManager;
import pl.meldetro.securephone.android.DebugLog;

/**
 * This class creates a dialog with two steps.
 * <p/>
 * First it allows to select an APN.
 * In second step it allows to enter an URL address to assign to the selected APN.
 */
public class ApnDomainAccessWizard extends Activity {

    ListView apnList;
    EditText domainField;
    private Button cancelButton;
    private Button backCancelButton;
    private Button manageButton;
    private Button acceptButton;
    private Button backButton;
    private LinearLayout apnPage;
    private LinearLayout domainPage;
    private ApnListAdapter apnAdapter;
    private List apns;
    private SharedPreferences prefs;
    /**
     * The APN id chosen in step one; saveMapping stores it as the value for the entered domain.
     */
    private long selectedApn;
    /**
     * Shared with ApnDomainAccessPreferenceActivity, which lists and deletes the entries written
     * here.
     */
    private final String prefsName = "sb_domain_to_apn_mappings";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        prefs = getSharedPreferences(prefsName, 0);
        apns = ApnManager.getInstance(getBaseContext()).getInternetApns();
        apnAdapter = new ApnListAdapter(this, this, R.layout.sb_apn_selector_list_item, apns);

        setContentView(R.layout.sb_apn_domain_access_dialog);
        // Makes the dialog-style window full width and only as tall as its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        apnList = (ListView) findViewById(R.id.apn_mappings_apn_list);
        apnList.setOnItemClickListener(new WizardItemClickListener(this));
        apnList.setAdapter(apnAdapter);

        domainField = (EditText) findViewById(R.id.ApnMappingsDomainName);

        cancelButton = (Button) findViewById(R.id.apn_cancel_button_1);
        backCancelButton = (Button) findViewById(R.id.apn_cancel_button_2);
        WizardConfirmClickListener wizardConfirmClickListener = new WizardConfirmClickListener(this);
        // There is one cancel button per step, and both share the same listener.
        cancelButton.setOnClickListener(wizardConfirmClickListener);
        backCancelButton.setOnClickListener(wizardConfirmClickListener);

        manageButton = (Button) findViewById(R.id.apn_manage_button);
        manageButton.setOnClickListener(new ApnSettingsClickListener(this));

        acceptButton = (Button) findViewById(R.id.apn_mapping_accept_button);
        acceptButton.setOnClickListener(new DomainInputClickListener(this));

        backButton = (Button) findViewById(R.id.apn_mapping_back_button);
        backButton.setOnClickListener(new WizardSubmitClickListener(this));

        apnPage = (LinearLayout) findViewById(R.id.ApnMappingsWizard1);
        domainPage = (LinearLayout) findViewById(R.id.ApnMappingsWizard2);

    }

    /**
     * Displays the first step with the list of APNs.
     */
    final void showApnPage() {
        // The inverse of selectApn: shows step one and hides step two.
        apnPage.setVisibility(View.VISIBLE);
        domainPage.setVisibility(View.GONE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so the APN list gets a new adapter each time the screen
        // returns, for example from the APN settings.
        refreshApns();
    }

    /**
     * Refreshes list of item after modifying.
     */
    private void refreshApns() {
        apns = ApnManager.getInstance(getBaseContext()).getInternetApns();
        apnList.setAdapter(new ApnListAdapter(this, this, R.layout.sb_apn_selector_list_item, apns));
    }

    /**
     * Remembers the chosen APN and displays the second step.
     *
     * @param id chosen APN id.
     */
    void selectApn(long id) {
        selectedApn = id;
        apnPage.setVisibility(View.GONE);
        domainPage.setVisibility(View.VISIBLE);
    }

    /**
     * Saves entered mapping between chosen apn and entered url.
     *
     * @param domainName entered url.
     */
    void onDomainEntered(String domainName) {
        // A null domain saves nothing, but the wizard finishes either way.
        if (domainName != null) saveMapping(domainName, selectedApn);
        finish();
    }

    /**
     * Saves the url, without its first "www.", to the preference file
     * together with the selected apn.
     *
     * @param domain entered url.
     * @param apnId  selected apn.
     */
    public void saveMapping(String domain, long apnId) {
        String strippedDomain = domain.replaceFirst("^www\\.", "");
        SharedPreferences.Editor editor = prefs.edit();
        // An existing key is overwritten, so each domain maps to one APN; only the log message
        // differs.
        if (prefs.contains(strippedDomain))
            DebugLog.debug(DebugLog.tagFor(this), "Mapping for " + domain + " already exists! Updating!");
        else
            DebugLog.debug(DebugLog.tagFor(this), "[mapping added] " + domain + " via " + apnId);
        // The stripped domain is the key and the APN id is the long value.
        editor.putLong(strippedDomain, apnId).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the whole wizard, even from the second step; it does not return to the APN
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes dialog which handles creating routing rule between APNs and web pages urls..
     */
    final void close() {
        finish();
    }

    Toast makeToast(String aMsg, int aDuration) {
        return Toast.makeText(getApplicationContext(), aMsg, aDuration);
    }
}
