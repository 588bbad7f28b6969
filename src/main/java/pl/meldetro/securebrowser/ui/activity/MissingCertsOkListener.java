package pl.meldetro.securebrowser.ui.activity;

import android.view.View;

class MissingCertsOkListener implements View.OnClickListener {
   final MissingUserCertificatesDialogActivity activity;

   MissingCertsOkListener(MissingUserCertificatesDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // The OK button delegates to the activity's openCertificateManager method.
      activity.openCertificateManager();
   }
}
