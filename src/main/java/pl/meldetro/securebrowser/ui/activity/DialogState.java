/*
 * Mutable holder for a single confirmed flag of a dialog.
 */
package pl.meldetro.securebrowser.ui.activity;

public class DialogState {
   public boolean confirmed;
}
