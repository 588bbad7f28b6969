/*
 * Dialog confirm handler that deletes every checked domain rule from the activity's mapping list,
 * then refreshes the list and dismisses the dialog.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

class ApplyRulesDialogListener implements DialogInterface.OnClickListener {
    final ApnDomainAccessPreferenceActivity activity;

    ApplyRulesDialogListener(ApnDomainAccessPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<String> rulesToRemove = new ArrayList<String>();
        // Only entries flagged checked, which RuleCheckedChangeListener sets as checkboxes toggle,
        // are collected, identified by their domain.
        for (SelectableRule mapping : (List<SelectableRule>) activity.mappings) {
            if (mapping.isChecked()) {
                rulesToRemove.add(mapping.getRule().getDomain());
            }

        }
        activity.deleteMappings(rulesToRemove);
        activity.refreshList();
        dialog.dismiss();
    }
}
