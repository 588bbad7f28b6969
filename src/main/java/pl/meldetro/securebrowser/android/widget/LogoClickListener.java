package pl.meldetro.securebrowser.android.widget;

import android.view.View;

/**
 * A click on the logo is forwarded to the bar's listener when one is set.
 */
class LogoClickListener implements View.OnClickListener {
    final AddressBar bar;

    LogoClickListener(AddressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.listener != null) {
            bar.listener.onLogoClicked(v);
        }
    }
}
