package pl.meldetro.securemail.utils;

import android.content.DialogInterface;

/**
 * Button listener that only dismisses the dialog.
 */
public class DismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
