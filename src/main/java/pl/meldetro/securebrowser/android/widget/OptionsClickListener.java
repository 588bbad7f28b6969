package pl.meldetro.securebrowser.android.widget;

import android.view.View;

/**
 * A click on the options button is forwarded to the bar's listener when one is set; the bar's
 * state is left as it is.
 */
class OptionsClickListener implements View.OnClickListener {
    final AddressBar bar;

    OptionsClickListener(AddressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.listener != null) {
            bar.listener.onOptionsClicked(v);
        }
    }
}
