package pl.meldetro.securebrowser.ui.activity;

import android.view.View;

/**
 * The close button accepts the certificate temporarily rather than rejecting it; rejection is in
 * ServerCertIgnoreListener.
 */
class ServerCertCloseListener implements View.OnClickListener {

    final ServerCertificateDialogActivity dialog;

    /**
     * @param dialog server certificate dialog
     */
    ServerCertCloseListener(ServerCertificateDialogActivity dialog) {
        this.dialog = dialog;
    }


    /**
     * Accepts the currently displayed server certificate temporarily.
     *
     * @param view button (not used)
     */
    @Override
    public void onClick(View view) {
        dialog.acceptTemporarily();
    }
}
