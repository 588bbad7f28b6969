/*
 * Pairs a DialogBuilder with the AlertDialog it produces.
 */
package pl.meldetro.securemail.utils;

import android.app.AlertDialog;

/**
 * Holds the dialog created by a DialogBuilder.
 */
public class DialogHolder {
    final pl.meldetro.securemail.utils.DialogBuilder builder;

    private AlertDialog dialog;

    public DialogHolder(pl.meldetro.securemail.utils.DialogBuilder dialogBuilder) {
        this.builder = dialogBuilder;
        dialog = null;
    }

    /**
     * Called from DialogBuilder.create() after the content view and buttons are wired; until then
     * the dialog stays null.
     */
    final void setDialog (AlertDialog dialog){
        this.dialog = dialog;
    }
}
