/*
 * Handles a dialog button by dismissing the dialog and finishing the activity; the buy-license
 * dialog uses it for its negative button.
 */
package pl.meldetro.securephone.client;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnClickListener {
    final AbstractBlockerActivity activity;

    FinishOnCancelListener(AbstractBlockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
