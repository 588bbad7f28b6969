/*
 * Item handler for the wizard's APN list that takes the clicked ApnEntry by position and hands its
 * id to the wizard.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.view.View;
import android.widget.AdapterView;

import pl.meldetro.securebrowser.utils.ApnEntry;

/**
 * Captures APN selections on the wizard's list.
 *
 */
class WizardItemClickListener implements AdapterView.OnItemClickListener {
    final ApnDomainAccessWizard wizard;

    WizardItemClickListener(ApnDomainAccessWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Read by position from the list rather than from the id argument, so the adapter's own
        // row ids play no part.
        ApnEntry selected = (ApnEntry) wizard.apnList.getItemAtPosition(position);
        long apnIdSelected = selected.getId();
        wizard.selectApn(apnIdSelected);
    }
}
