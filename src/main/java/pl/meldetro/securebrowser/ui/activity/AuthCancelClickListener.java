/*
 * Forwards a tap on the authentication dialog's cancel button to the activity's cancel method.
 */
package pl.meldetro.securebrowser.ui.activity;

import android.view.View;

class AuthCancelClickListener implements View.OnClickListener {
   final AuthenticationDialogActivity activity;

   AuthCancelClickListener(AuthenticationDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.cancel();
   }
}
