package pl.meldetro.securebrowser.ui.activity;

import android.view.View;

class HostnameRejectListener implements View.OnClickListener {
   final HostnameVerifyingDialogActivity activity;

   HostnameRejectListener(HostnameVerifyingDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // The reject button delegates to the activity's reject.
      activity.reject();
   }
}
