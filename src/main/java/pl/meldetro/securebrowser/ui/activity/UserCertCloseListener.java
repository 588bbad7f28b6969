package pl.meldetro.securebrowser.ui.activity;

import android.view.View;

class UserCertCloseListener implements View.OnClickListener {
    final UserCertificateDialogActivity dialog;

    /**
     * @param activity secure browser certificate dialog activity
     */
    UserCertCloseListener(UserCertificateDialogActivity activity) {
        this.dialog = activity;
    }


    /**
     * Cancels the selection of the user certificate.
     *
     * @param view button (not used)
     */
    @Override
    public void onClick(View view) {
        dialog.cancelSelection();
    }
}
