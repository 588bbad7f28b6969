/*
 * Positive-button handler of the clear-history dialog (dialog id 2) that only records the request
 * in the activity's result intent and sets RESULT_OK, without clearing anything itself.
 */
package pl.meldetro.securebrowser.ui.settings;

import android.app.Activity;
import android.content.DialogInterface;

class ClearHistoryDialogListener implements DialogInterface.OnClickListener {
    final SecureBrowserPreferenceActivity activity;

    ClearHistoryDialogListener(SecureBrowserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Greyed out so the same request can't be confirmed twice while the screen stays open.
        activity.clearHistoryPreference.setEnabled(false);
        activity.resultIntent.putExtra("clear_history", true);
        activity.setResult(Activity.RESULT_OK, activity.resultIntent);
        dialog.dismiss();
    }
}
