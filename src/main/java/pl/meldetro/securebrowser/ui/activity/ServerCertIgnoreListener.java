package pl.meldetro.securebrowser.ui.activity;

import android.view.View;

/**
 * Click listener that rejects the certificate shown in the server certificate dialog.
 */
class ServerCertIgnoreListener implements View.OnClickListener {

    /**
     * The dialog that owns the button. It is set once and used for every click.
     */
    final ServerCertificateDialogActivity dialog;

    /**
     * Creates a new listener for a given server certificate dialog.
     *
     * @param dialog
     *         dialog containing the listener
     */
    ServerCertIgnoreListener(ServerCertificateDialogActivity dialog) {
        this.dialog = dialog;
    }

    /**
     * Called when the button associated with this listener is pressed.
     * <p/>
     * Rejects the certificate.
     *
     * @param view
     *         button (not used)
     */
    @Override
    public void onClick(View view) {
        // Rejection is handled entirely by the dialog activity; this listener keeps no state
        // besides the dialog.
        dialog.rejectCertificate();
    }
}
