package pl.meldetro.securebrowser.ui.activity;

import android.view.View;

/**
 * A click here accepts the certificate permanently; opening the details is handled by
 * ServerCertSendListener.
 */
class ServerCertViewListener implements View.OnClickListener {

    final ServerCertificateDialogActivity dialog;

    /**
     * @param dialog
     *         server certificate dialog
     */
    ServerCertViewListener(ServerCertificateDialogActivity dialog) {
        this.dialog = dialog;
    }


    /**
     * Accepts the currently displayed server certificate permanently.
     *
     * @param view button (not used)
     */
    @Override
    public void onClick(View view) {
        dialog.acceptPermanently();
    }
}
