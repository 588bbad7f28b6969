package pl.meldetro.securebrowser.ui.activity;

import android.view.View;

class AuthOkClickListener implements View.OnClickListener {
   final AuthenticationDialogActivity activity;

   AuthOkClickListener(AuthenticationDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // The OK button defers the decision to the activity's submit.
      activity.submit();
   }
}
