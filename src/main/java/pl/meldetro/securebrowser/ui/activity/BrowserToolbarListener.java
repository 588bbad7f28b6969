/*
 * Connects the address bar's callbacks to SecureBrowserActivity. The options click opens the
 * activity's options menu, refresh and stop reload or stop its WebView, and Enter in the address
 * field navigates to the typed address. A logo click builds a connection status view from
 * activity.serverCertificate, showing the server's common name and who verified it, and attaches a
 * CertificateDetailsListener. The address argument given to refresh and stop is not used.
 */
package pl.meldetro.securebrowser.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.security.auth.x500.X500Principal;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.android.widget.AddressBarListener;
import pl.meldetro.securebrowser.utils.CertificateUtils;

/**
 * Handles the actions of the browser's address bar.
 * <p/>
 * An address confirmed with the enter key is passed to the browser.
 */
class BrowserToolbarListener implements AddressBarListener {

    final SecureBrowserActivity activity;

    /**
     * @param activity SecureBrowser activity.
     */
    BrowserToolbarListener(SecureBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsClicked(View view) {
        activity.openOptionsMenu();
    }

    @Override
    public void onRefreshClicked(View view, String address) {
        activity.webView.reload();
    }

    @Override
    public void onStopClicked(View view, String address) {
        activity.webView.stopLoading();
    }

    @Override
    public void onLogoClicked(View view) {
        a.a.a.d dialog = new a.a.a.d(activity);
        dialog.a(new CertificateDetailsListener(activity));
        LinearLayout layout = (LinearLayout) View.inflate(activity, R.layout.sb_connection_status_top_layout, null);
        TextView hostnameView = (TextView) layout.findViewById(R.id.sb_connection_status_hostname);
        // Without a certificate the hostname row is set to GONE, so it takes no space in the
        // layout instead of leaving a blank line.
        if (activity.serverCertificate != null) {
            hostnameView.setVisibility(View.VISIBLE);
            hostnameView.setText(CertificateUtils.extractCommonName(activity.serverCertificate));
        } else {
            hostnameView.setVisibility(View.GONE);
        }
        TextView verificationStatus = (TextView) layout.findViewById(R.id.sb_connection_status_verification_status);
        // There are three outcomes. With no certificate the text reads not verified. If the issuer
        // DN is null or getCommonName returns an empty string, the text reads plain verified.
        // Otherwise it reads verified-by, then a space, then the issuer name.
        if (activity.serverCertificate != null) {
            X500Principal issuerDN = activity.serverCertificate.getIssuerX500Principal();
            String issuerName = "";
            if (issuerDN != null) issuerName = pl.meldetro.securephone.remote.client.CertificateUtils.getCommonName(issuerDN);
            if (issuerName.equalsIgnoreCase("")) {
                verificationStatus.setText(activity.getString(R.string.sb_conection_status_server_verified));
            } else {
                verificationStatus.setText(activity.getString(R.string.sb_conection_status_server_verified_by) + " " + issuerName);
            }
        } else {
            verificationStatus.setText(activity.getString(R.string.sb_conection_status_server_not_verified));
        }
        dialog.b(layout);
        if (activity.serverCertificate != null) {
            dialog.a(new a.a.a.a_2(0, activity.getString(R.string.sb_conection_status_certificate_details),
                    activity.getApplicationContext().getResources().getDrawable(R.drawable.authorities_on)));
        }
        dialog.c(view);
    }

    @Override
    public boolean onAddressKey(View v, int keyCode, KeyEvent event, String currentAddress) {
        // Only the key-down of Enter navigates and consumes the event. The matching key-up and
        // every other key return false, so the view still handles them and Enter does not navigate
        // twice.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            activity.prepareNavigation(null);
            activity.navigateTo(currentAddress);
            return true;
        }
        return false;

    }
}
