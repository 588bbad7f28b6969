/*
 * Checks server host names for the client's SSL socket factory by delegating to the
 * browser-compatible Apache verifier. Only the socket-based check, which the factory runs on a new
 * connection, can be overridden by the user. An SSLException from it leads to
 * handleVerificationFailure, which either finds the same host and certificate in HostChoiceCache
 * or shows a dialog. Unless the pair is accepted, the original exception is rethrown. The session,
 * certificate and name-list overloads pass straight through and never prompt.
 */
package pl.meldetro.securebrowser.android.http;

import android.content.Context;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

import pl.meldetro.securebrowser.SecureBrowserApplication;
import pl.meldetro.securebrowser.ui.activity.DialogState;
import pl.meldetro.securebrowser.ui.activity.HostnameVerifyingDialogActivity;
import pl.meldetro.securephone.android.DebugLog;

/**
 * A hostname verifier that is aware of the UI logic.
 * 
 * All verification is delegated to the browser compatible hostname verifier.
 * When verification of an {@link SSLSocket} fails with an
 * {@link SSLException}, the user is asked whether to proceed. An accepted
 * (hostname, certificate) pair is remembered, so the user is not asked again
 * for it.
 */
public class SecureHostnameVerifier implements X509HostnameVerifier {

    private X509HostnameVerifier delegate;
    private HostChoiceCache choiceCache;

    /**
     * Construct a new verifier instance.
     */
    public SecureHostnameVerifier() {
        this.choiceCache = new HostChoiceCache(this);
        this.delegate = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
    }

    /**
     * Verifies the hostname of the {@link SSLSocket} to match the common name
     * of its certificate.
     * 
     * If the default hostname verification failed with an SSL error then a
     * prompt is displayed for the user. If the user pressed [Proceed] then
     * <b>this host name and the certificate are cached</b> and the pair is
     * accepted without asking again.
     * 
     * @param host
     *            the server host name to be remembered
     * @param ssl
     *            the socket to be verified
     */
    @Override
    public void verify(String host, SSLSocket ssl) throws IOException {

        DebugLog.debug(DebugLog.tagFor(this), "[hostname verifier] Verification based on given SSL socket... ");

        try {

            // Returning normally accepts the connection; an exception from here aborts it.
            delegate.verify(host, ssl);

        } catch (IOException exc) {

            if (DebugLog.warnEnabled) {
                DebugLog.warning(DebugLog.tagFor(this), "IOException while veryfing host, asking the user...");
            }

            // Only SSL errors, such as a host name mismatch, may be overridden; other I/O errors
            // are rethrown unchanged.
            if (exc instanceof SSLException) {

                handleVerificationFailure(host, ssl, exc);

            } else {

                if (DebugLog.warnEnabled) {
                    DebugLog.warning( // >
                            DebugLog.tagFor(this), // >
                            exc.getClass().getSimpleName() + " while verifying hostname: " + exc.getMessage());
                }

                throw exc;
            }
        }
    }

    /**
     * This overload and the two below neither consult the cache nor prompt, so whatever the
     * delegate reports is returned or thrown as is.
     */
    @Override
    public boolean verify(String host, SSLSession session) {
        DebugLog.debug(DebugLog.tagFor(this), "[hostname verifier] Verification based on given SSL session... ");
        return delegate.verify(host, session);
    }

    @Override
    public void verify(String host, X509Certificate certificate) throws SSLException {
        DebugLog.debug(DebugLog.tagFor(this), "[hostname verifier] Verification based on given certificate... ");
        delegate.verify(host, certificate);
    }

    @Override
    public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        DebugLog.debug(DebugLog.tagFor(this),
                "[hostname verifier] Checking hostname against any of the supplied CNs... ");
        delegate.verify(host, cns, subjectAlts);
    }

    private void handleVerificationFailure(String host, SSLSocket ssl, IOException exc) throws IOException {

        // The first peer certificate is the server's own. It is the one shown to the user and the
        // one whose acceptance is cached.
        X509Certificate certificate = (X509Certificate) ssl.getSession().getPeerCertificates()[0];

        boolean accepted = false;

        // Only one pair is remembered: after accepting host A and then host B, returning to A
        // prompts again.
        if (choiceCache.hasChoice() && choiceCache.matches(host, certificate)) {
            DebugLog.debug(DebugLog.tagFor(this), "Using cached user choice");
            accepted = true; // > the user accepted this pair before
        } else { // > Begin interaction with the user

            DialogState verificationResult = HostnameVerifyingDialogActivity.requestVerification(
                    getContext(), certificate, host);

            if (verificationResult.confirmed) {
                accepted = true;
                choiceCache.remember(host, certificate);
            }
        }

        if (!accepted) { // > The user didn't accept the certificate
            // Rethrowing the original SSL exception makes the connection attempt fail with the
            // delegate's error, as if no prompt had happened.
            throw exc;
        }
    }

    private Context getContext() {
        return SecureBrowserApplication.getAppContext();
    }
}
