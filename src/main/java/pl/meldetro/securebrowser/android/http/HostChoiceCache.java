/*
 * Remembers the last host and certificate pair the user accepted, which SecureHostnameVerifier
 * checks before prompting again.
 */
package pl.meldetro.securebrowser.android.http;

import java.security.cert.X509Certificate;

/**
 * A cache for the user decision. If a user decides to proceed with the given
 * host-certificate pair despite of the hostname mismatch, this class holds
 * this data, so the user is not asked again for the same pair.
 * 
 * The cache always stores a single value at a time; a new choice overwrites
 * the previous one.
 */
public class HostChoiceCache {

    private X509Certificate certificate;
    private String host;
    final SecureHostnameVerifier verifier;

    public HostChoiceCache(SecureHostnameVerifier verifier) {
        this.verifier = verifier;
        // An empty host marks that no choice has been made yet, which hasChoice checks.
        this.host = "";
        this.certificate = null;
    }

    final void remember(String host, X509Certificate certificate) {
        this.host = host;
        this.certificate = certificate;
    }

    public boolean hasChoice() {
        return !host.equalsIgnoreCase("") && certificate != null;
    }

    public boolean matches(String host, X509Certificate certificate) {
        // Hosts compare ignoring case and certificates compare by equals, so remembering
        // Example.org matches example.org with the same certificate.
        return host.equalsIgnoreCase(this.host) && certificate.equals(this.certificate);
    }
}
