/*
 * Button handler that moves the APN domain-access wizard on to its APN page by calling
 * showApnPage.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.view.View;

class WizardSubmitClickListener implements View.OnClickListener {
    final ApnDomainAccessWizard wizard;

    WizardSubmitClickListener(ApnDomainAccessWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View view) {
        wizard.showApnPage();
    }
}
