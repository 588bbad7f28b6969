/*
 * On any dialog button (which is ignored), stores the current version code under
 * key_version_code_sb in the activity's preferences, then dismisses the dialog.
 */
package pl.meldetro.securebrowser.ui.activity;

import android.content.DialogInterface;

class VersionDismissListener implements DialogInterface.OnClickListener {

    final SecureBrowserActivity activity;

    VersionDismissListener(SecureBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (activity.preferences.edit() != null) {
            activity.preferences.edit().putInt("key_version_code_sb", activity.getVersionCode()).commit();
        }
        dialogInterface.dismiss();
    }
}
