package pl.meldetro.securemail.utils;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a click on a dialog button to the dialog's OnClickListener.
 */
class DialogButtonListener implements View.OnClickListener {
    final pl.meldetro.securemail.utils.DialogBuilder builder;
    private DialogInterface.OnClickListener listener;
    private DialogInterface dialog;
    private int which;

    /**
     * Constructor. The dialog and button parameters are the ones an AlertDialog.Builder
     * listener gets.
     */
    public DialogButtonListener(pl.meldetro.securemail.utils.DialogBuilder dialogBuilder, DialogInterface.OnClickListener dialogListener, DialogInterface dialog, int which) {
        this.builder = dialogBuilder;
        this.listener = dialogListener;
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        //AlertDialog.Builder-style listener:
        if (listener != null) {
            // Receives the dialog and button constant fixed at construction. The dialog is not
            // dismissed here, so the listener must do it if needed.
            listener.onClick(dialog, which);
        }
    }
}
