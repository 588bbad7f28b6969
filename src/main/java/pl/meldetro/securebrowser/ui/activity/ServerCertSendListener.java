package pl.meldetro.securebrowser.ui.activity;

import android.view.View;

import java.security.cert.CertificateEncodingException;

import pl.meldetro.securebrowser.utils.NoOpRemoteListener;
import pl.meldetro.securephone.android.DebugLog;
import pl.meldetro.securephone.remote.client.ActivityLauncher;

/**
 * Click listener that opens the details of the certificate shown in the server certificate dialog.
 */
class ServerCertSendListener implements View.OnClickListener {


    final ServerCertificateDialogActivity dialog;

    ServerCertSendListener(ServerCertificateDialogActivity dialog) {
        this.dialog = dialog;
    }

    /**
     * Handles button press event.
     * <p/>
     * Disables the details button and opens the server certificate details.
     *
     * @param view button (not used)
     */
    @Override
    public void onClick(View view) {
        // Disabled before the launch, so the button stays disabled even when encoding fails and
        // nothing opens.
        dialog.detailsButton.setEnabled(false);
        try {
            // The certificate is sent to the details screen in encoded form, with the same true
            // flag CertificateDetailsListener passes.
            ActivityLauncher.openCertificateDetails(dialog,  new NoOpRemoteListener(), dialog.certificate.getEncoded(), true);
        } catch (CertificateEncodingException e) {
            // An encoding failure is only logged, and only when error logging is enabled.
            if (DebugLog.errorEnabled)
                DebugLog.error(DebugLog.tagFor(this), "Unable to get encoded certificate from holder!", e);
        }
    }
}
