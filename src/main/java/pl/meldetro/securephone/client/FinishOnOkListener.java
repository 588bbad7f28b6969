/*
 * Dismisses the dialog and finishes the activity; the install dialog wires it to its negative
 * button.
 */
package pl.meldetro.securephone.client;

import android.content.DialogInterface;

class FinishOnOkListener implements DialogInterface.OnClickListener {
    final AbstractBlockerActivity activity;

    FinishOnOkListener(AbstractBlockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
