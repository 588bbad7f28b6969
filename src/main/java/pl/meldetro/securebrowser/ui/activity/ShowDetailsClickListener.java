/*
 * Starts a fresh certificate load task for the selected alias when the details button is tapped.
 */
package pl.meldetro.securebrowser.ui.activity;

import android.view.View;

import pl.meldetro.securephone.android.DebugLog;

class ShowDetailsClickListener implements View.OnClickListener {
   final UserCertificateDialogActivity activity;

   ShowDetailsClickListener(UserCertificateDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Disabled first so further taps do not start more tasks while this one runs; onResume or
      // selectEntry enables it again.
      activity.detailsButton.setEnabled(false);
      DebugLog.debug(DebugLog.tagFor(this), "Creating new loading task...");
      activity.loadTask = new CertificateLoadTask(activity, activity);
      activity.loadTask.execute(new String[]{activity.selectedAlias});
   }
}
