package pl.meldetro.securebrowser.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import pl.meldetro.securephone.android.DebugLog;
import pl.meldetro.securephone.remote.client.SecurePhoneException;

/**
 * Certificate helpers. Common-name extraction and verification are delegated to the
 * SecurePhoneManager client.
 */
public class CertificateUtils {

	/**
     * Extracts the common name from the certificate.
     * Returns null if the certificate cannot be encoded.
     */
    public static String extractCommonName(X509Certificate cert) {
        String result = null;
        try {
        	// The whole DER encoding is passed on, and the remote client extracts the name from
        	// it.
        	result = decodeName(cert.getEncoded());
        } catch (CertificateEncodingException e) {
            // The failure is logged only when warnings are enabled. The caller still gets null.
            if (DebugLog.warnEnabled) {
                DebugLog.warning(DebugLog.tagFor(CertificateUtils.class), "Unable to extract CN from certificate!", e);
            }
        }
        return result;
    }

	public static String decodeName( byte[] blob ) throws CertificateEncodingException {
		try {
			return pl.meldetro.securephone.remote.client.SecurePhoneManager.getInstance().getClient().decode( blob );
		} catch (SecurePhoneException e) {
			throw new CertificateEncodingException(e.getMessage(), e);
		}
	}

	/**
	 * Parses a DER encoded X509Certificate.
	 */
	public static X509Certificate parseCertificate( byte[] blob ) throws CertificateException {
		// Throws CertificateException when the bytes cannot be parsed as X.509.
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		InputStream in = new ByteArrayInputStream( blob );
		X509Certificate cert = (X509Certificate)cf.generateCertificate(in);
		return cert;
	}

	/**
	 * Takes the DER encoded certificate and verifies it through the remote client.
	 */
	public static boolean verifyCertificate( X509Certificate cert, boolean isSelfSigned ) throws CertificateEncodingException {
		// getEncoded() throws CertificateEncodingException before any remote call is made, and an
		// error the remote client reports is thrown as one too.
		try {
			return pl.meldetro.securephone.remote.client.SecurePhoneManager.getInstance().getClient().
			            verify( cert.getEncoded(), isSelfSigned );
		} catch (SecurePhoneException e) {
			throw new CertificateEncodingException(e.getMessage(), e);
		}
	}

	
	/**
	 * Returns true if certificate is self signed
	 */
	public static boolean isSelfSigned( X509Certificate cert ) {
		// Only the subject and issuer names, in RFC 2253 form, are compared here. The signature is
		// not checked.
		final String subject = cert.getSubjectX500Principal().getName();
		final String issuer = cert.getIssuerX500Principal().getName();
		boolean certificateSelfSigned = subject.equals(issuer);
		return certificateSelfSigned;
	}

	/**
	 * Checks if certificate is Self signed and contains valid information.
	 */
	public static boolean isValidSelfSigned( X509Certificate cert, boolean isTrustedAuthority ) throws CertificateEncodingException {
		// Remote verification runs first and may throw. The name check applies only to its result.
		boolean isValid = verifyCertificate(cert, isTrustedAuthority);
		return isValid && isSelfSigned(cert);
	}
}
