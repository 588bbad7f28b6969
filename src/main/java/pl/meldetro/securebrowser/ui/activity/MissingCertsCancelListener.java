package pl.meldetro.securebrowser.ui.activity;

import android.view.View;

class MissingCertsCancelListener implements View.OnClickListener {
   final MissingUserCertificatesDialogActivity activity;

   MissingCertsCancelListener(MissingUserCertificatesDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // The cancel button delegates to the activity's dismiss method.
      activity.dismiss();
   }
}
