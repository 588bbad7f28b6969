package pl.meldetro.securebrowser.android.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * Callbacks from AddressBar. None is called while no listener is set. Returning true from
 * onAddressKey returns the bar to NORMAL. onRefreshClicked and onStopClicked run after the bar is
 * already back in NORMAL.
 */
public interface AddressBarListener {

    /**
     * Passes key presses from the address field.
     *
     * @param v       view that originally received the key
     * @param keyCode key code received as in View.OnKeyListener
     * @param event   KeyEvent object as in View.OnKeyListener
     * @param address entered content of the addressField
     * @return true if the event was consumed
     */
    boolean onAddressKey(View v, int keyCode, KeyEvent event, String address);

    /**
     * Called when the refresh button is clicked.
     *
     * @param v       the original view
     * @param address entered content of the addressField
     */
    void onRefreshClicked(View v, String address);

    /**
     * Called when the cancel button is clicked.
     *
     * @param v       the original view
     * @param address entered content of the addressField
     */
    void onStopClicked(View v, String address);

    /**
     * Called when the logo is clicked.
     *
     * @param v The original view
     */
    void onLogoClicked(View v);

    /**
     * Called when the options button is clicked.
     * @param v The original view
     */
    void onOptionsClicked(View v);
}
