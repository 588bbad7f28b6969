/*
 * Accepts the certificate choice: on click it finishes the dialog with the activity's current
 * selected alias, which may still be null.
 */
package pl.meldetro.securebrowser.ui.activity;

import android.view.View;

class AcceptClickListener implements View.OnClickListener {
   final UserCertificateDialogActivity activity;

   AcceptClickListener(UserCertificateDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.finishWithAlias(activity.selectedAlias);
   }
}
