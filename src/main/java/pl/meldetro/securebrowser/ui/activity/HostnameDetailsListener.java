/*
 * Shows the certificate bytes captured when the listener was built, passing them to the hostname
 * dialog's showCertificate on each click.
 */
package pl.meldetro.securebrowser.ui.activity;

import android.view.View;

class HostnameDetailsListener implements View.OnClickListener {
   final HostnameVerifyingDialogActivity activity;
   private final byte[] certBytes;

   HostnameDetailsListener(HostnameVerifyingDialogActivity activity, byte[] certBytes) {
      this.activity = activity;
      this.certBytes = certBytes;
   }

   @Override
   public void onClick(View view) {
      activity.showCertificate(certBytes);
   }
}
