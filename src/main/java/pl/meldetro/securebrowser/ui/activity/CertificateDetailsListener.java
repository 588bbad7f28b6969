package pl.meldetro.securebrowser.ui.activity;

import java.security.cert.CertificateEncodingException;

import pl.meldetro.securebrowser.utils.NoOpRemoteListener;
import pl.meldetro.securephone.android.DebugLog;
import pl.meldetro.securephone.remote.client.ActivityLauncher;

/**
 * Handles clicks in the connection status dialog; the item with id 0 shows
 * the details of the current server certificate.
 */
public class CertificateDetailsListener implements a.a.a.f {

    final SecureBrowserActivity activity;

    public CertificateDetailsListener(SecureBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(a.a.a.d popup, int position, int itemId) {
        // Only item id 0 is handled; the position and all other ids are ignored.
        switch (itemId) {
            case 0: {
                // Without a certificate the click does nothing.
                if (activity.serverCertificate != null) {
                    byte[] certificate;
                    try {
                        // If encoding fails, no details are opened and a warning is logged only
                        // when warnings are enabled.
                        certificate = activity.serverCertificate.getEncoded();
                        ActivityLauncher.openCertificateDetails(activity, new NoOpRemoteListener(), certificate, true);
                    } catch (CertificateEncodingException e) {
                        if (DebugLog.warnEnabled)
                            DebugLog.warning(DebugLog.tagFor(this), "IOException while setting connection status! " + e.getMessage());
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
