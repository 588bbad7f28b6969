/*
 * Button handler that ends the APN domain-access wizard by calling its close method on each click.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.view.View;

class WizardConfirmClickListener implements View.OnClickListener {
    final ApnDomainAccessWizard wizard;

    WizardConfirmClickListener(ApnDomainAccessWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View view) {
        wizard.close();
    }
}
