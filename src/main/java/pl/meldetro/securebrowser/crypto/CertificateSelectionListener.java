package pl.meldetro.securebrowser.crypto;

/**
 * Interface to be implemented by classes which will be interested in the
 * moment no matching certificate was found.
 */
public interface CertificateSelectionListener
{
    /**
     * Called when no certificate was found
     */
    void onNoMatchingCertificate();
}
