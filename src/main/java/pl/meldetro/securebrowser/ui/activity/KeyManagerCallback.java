/*
 * Declares two callbacks, onSwitch and refresh, with no behaviour of their own.
 */
package pl.meldetro.securebrowser.ui.activity;

public interface KeyManagerCallback {

    public void onSwitch();

    public void refresh();
}
