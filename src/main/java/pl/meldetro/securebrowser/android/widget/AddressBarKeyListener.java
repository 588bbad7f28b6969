package pl.meldetro.securebrowser.android.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * This forwards keys from the address field to the listener along with its current text. When the
 * listener consumes a key, the bar returns to NORMAL. With no listener set, every key goes
 * unhandled.
 */
class AddressBarKeyListener implements View.OnKeyListener {
    final AddressBar bar;

    AddressBarKeyListener(AddressBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean keyHandled = false;
        if (bar.listener != null) {
            keyHandled = bar.listener.onAddressKey(v, keyCode, event, bar.addressField.getText().toString());
                if (keyHandled) {
                    bar.setState(AddressBar.State.NORMAL);
                }
        }
        return keyHandled;
    }
}
