package pl.meldetro.securebrowser.ui.activity;

import android.view.View;

class HostnameAcceptListener implements View.OnClickListener {
   final HostnameVerifyingDialogActivity activity;

   HostnameAcceptListener(HostnameVerifyingDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // The accept button delegates to the activity's confirm.
      activity.confirm();
   }
}
