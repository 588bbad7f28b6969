/*
 * Callbacks from AbstractTrustManager.checkServerTrusted: the accepted leaf certificate on
 * success, or a failure notice before the exception is rethrown.
 */
package pl.meldetro.securebrowser.crypto;

import java.security.cert.X509Certificate;

public interface TrustListener
{
    /**
     * Called when a certificate has been verified.
     * 
     * @param certificate
     *            the certificate which has been verified
     */
    void onCertificateTrusted(X509Certificate certificate);

    /**
     * Called in the moment verification failed.
     */
    void onTrustFailed();
}
