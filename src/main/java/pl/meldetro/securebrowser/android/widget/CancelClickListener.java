package pl.meldetro.securebrowser.android.widget;

import android.view.View;

/**
 * A cancel click first leaves address entry, then reports a stop to the listener with the field's
 * current text.
 */
class CancelClickListener implements View.OnClickListener {
    final AddressBar bar;

    CancelClickListener(AddressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.setState(AddressBar.State.NORMAL);
        if (bar.listener != null) {
            bar.listener.onStopClicked(v, bar.addressField.getText().toString());
        }
    }
}
