/*
 * Lists the domain-to-APN rules kept in the sb_domain_to_apn_mappings preferences file. Each key
 * is a domain and each value is an APN id read as a Long. Rows are rebuilt from that file in
 * onCreate and on every resume: loadMappings reads DomainRule objects, buildRows wraps each one in
 * a SelectableRule, and refreshList hands the rows to a DomainRuleAdapter. The three buttons are
 * wired to IntentLaunchClickListener with a wizard intent, FinishClickListener and
 * ShowDialogClickListener. onCreateDialog builds only dialog id 0, whose positive button goes to
 * ApplyRulesDialogListener. deleteMappings removes given keys from the same file.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securephone.android.DebugLog;
import pl.meldetro.securemail.utils.DialogBuilder;
import pl.meldetro.securemail.utils.DismissListener;

/**
 * A preference activity that allows the user to set up rules between domains and APN connections.
 */
public class ApnDomainAccessPreferenceActivity extends ListActivity {

    /**
     * Holds the SelectableRule rows from buildRows. refreshList replaces the whole list, so it
     * always reflects the file at the last refresh.
     */
    List mappings;
    /**
     * Must match the file name used by ApnDomainAccessWizard, which writes the rules this activity
     * reads and deletes.
     */
    private final String prefsName = "sb_domain_to_apn_mappings";
    private SharedPreferences prefs;
    private Button cancelButton;
    private Button addRuleButton;
    private Button trashButton;
    private TextView titleView;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Mode 0 is Context.MODE_PRIVATE.
        prefs = getSharedPreferences(prefsName, 0);

        setContentView(R.layout.sb_apn_preferences);

        Intent wizardIntent = new Intent(this, ApnDomainAccessWizard.class);

        addRuleButton = (Button) findViewById(R.id.apn_mappings_add_rule_button);
        addRuleButton.setOnClickListener(new IntentLaunchClickListener(this, wizardIntent));
        cancelButton = (Button) findViewById(R.id.apn_mappings_cancel_button);
        cancelButton.setOnClickListener(new FinishClickListener(this));
        trashButton = (Button) findViewById(R.id.apn_mappings_trash_button);
        trashButton.setOnClickListener(new ShowDialogClickListener(this));
        titleView = (TextView) findViewById(R.id.apn_mappings_title);

        // Must run after the lookups above, because refreshList sets trashButton and titleView.
        refreshList();
    }

    @Override
    public Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        DialogBuilder builder;

        switch (id) {
            case 0: {
                builder = DialogBuilder.forContext(this);
                builder.setTitleResource(R.string.sb_deleting_access_rule_title)
                        .setMessageResource(R.string.sb_deleting_access_rule_description)
                        .setPositiveLabelResource(DialogBuilder.POSITIVE_TEXT_RES, new ApplyRulesDialogListener(this))
                        .setNegativeLabelResource(DialogBuilder.NEGATIVE_TEXT_RES, new DismissListener());
                dialog = builder.create();
                break;
            }
            // Any id other than 0 returns null, so no dialog is built for it.
            default:
                dialog = null;
        }
        return dialog;
    }

    /**
     * Deletes rules passed in mappings String list.
     *
     * @param mappings list of url addresses.
     */
    @SuppressWarnings("unchecked")
    protected void deleteMappings(List mappings) {
        // All removals go into one editor and are written by a single commit after the loop. A key
        // not in the file is skipped but still logged as removed.
        DebugLog.debug(DebugLog.tagFor(ApnDomainAccessPreferenceActivity.this), "[deleting mappings]");
        SharedPreferences.Editor editor = prefs.edit();
        // The raw list must hold only Strings; any other element throws ClassCastException here.
        for (String key : (List<String>) mappings) {
            if (prefs.contains(key)) editor.remove(key);
            DebugLog.debug(DebugLog.tagFor(ApnDomainAccessPreferenceActivity.this), "[mapping removed] " + key);
        }
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the rows on every resume, so a rule the wizard saved shows up once the wizard
        // finishes.
        refreshList();
    }

    /**
     * Refreshes rules list in all ways after modifying listed items.
     */
    final void refreshList() {
        mappings = buildRows();
        // For an empty file the trash button becomes INVISIBLE, which keeps its space in the
        // layout, and the title switches to the empty-list text.
        if (mappings.isEmpty()) {
            trashButton.setVisibility(View.INVISIBLE);
            titleView.setText(R.string.apn_mappings_list_title_when_empty);
        } else {
            trashButton.setVisibility(View.VISIBLE);
            titleView.setText(R.string.apn_mappings_list_title);
        }
        setListAdapter(new DomainRuleAdapter(this, this, mappings));
    }

    /**
     * Loads the url addresses from application preferences file.
     *
     * @return urls list.
     */
    @SuppressWarnings("unchecked")
    protected ArrayList loadMappings() {
        ArrayList mappings = new ArrayList();
        // This is an unchecked cast that assumes every stored value is a Long, as
        // ApnDomainAccessWizard.saveMapping writes with putLong.
        Map<String, Long> map = (Map<String, Long>) prefs.getAll();
        for (Map.Entry<String, Long> element : new ArrayList<>(map.entrySet()))
            mappings.add(new DomainRule(this, element.getKey(), element.getValue()));
        return mappings;
    }

    /**
     * Creates views per each item of the mapping list.
     *
     * @return list of views
     */
    @SuppressWarnings("unchecked")
    private List buildRows() {
        List rows = new ArrayList();
        ArrayList mappings = loadMappings();
        for (Object mapping : mappings) rows.add(createRow((DomainRule) mapping));
        return rows;
    }

    /**
     * Creates single row containing mapping item.
     *
     * @param mapping single item to create row
     * @return single row
     */
    private SelectableRule createRow(DomainRule mapping) {
        return new SelectableRule(this, mapping);
    }
}
