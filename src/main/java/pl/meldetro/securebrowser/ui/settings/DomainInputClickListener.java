/*
 * Reads the wizard's domain field as a full URL, lowercased, and passes only its host to the
 * wizard; malformed input or a URL with an empty host shows a short toast instead.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;

import pl.meldetro.securephone.android.DebugLog;

class DomainInputClickListener implements View.OnClickListener {
    final ApnDomainAccessWizard wizard;

    DomainInputClickListener(ApnDomainAccessWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View view) {
        Editable editable = wizard.domainField.getEditableText();
        String input = editable.toString();
        URL url = null;
        try {
            url = new URL(input.toLowerCase());
        } catch (MalformedURLException e) {
            wizard.makeToast("Domain name incorrect!\nPlease try once again!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            if (DebugLog.errorEnabled)
                DebugLog.error(DebugLog.tagFor(this), e.getMessage());
            return;
        }
        if (url == null || url.getHost().equals("")) {
            wizard.makeToast("Domain name empty!\nPlease try once again!", Toast.LENGTH_SHORT).show();
        } else {
            wizard.onDomainEntered(url.getHost());
        }
    }
}
