/*
 * Static helpers that parse X.509 certificates and pull a display name out of an X500Principal.
 * getCommonName falls back to getEmail, which decodes a hex-encoded attribute value through
 * hexToBytes and bytesToString.
 */
package pl.meldetro.securephone.remote.client;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public class CertificateUtils {

    public static X509Certificate parseCertificate(byte[] encoded)
            throws CertificateException {
        InputStream inStream = new ByteArrayInputStream(encoded);
        // The "X509" CertificateFactory reads one certificate from the stream, and the cast
        // expects an X.509 result.
        X509Certificate cert = (X509Certificate) CertificateFactory
                .getInstance("X509").generateCertificate(inStream);
        return cert;
    }

    public static String getCommonName(X500Principal principal) {
        // The name is split on commas and then on "=", so for "CN=Test,O=Org" the first part
        // yields "Test"; with no CN part, the email lookup decides the result.
        for (String part : principal.getName().split(",")) {
            String[] dissected = part.trim().split("=");
            if ("CN".equals(dissected[0])) {
                return dissected[1];
            }
        }
        return getEmail(principal);
    }

    public static String getEmail(X500Principal principal) {
        for (String part : principal.getName().split(",")) {
            String[] dissected = part.trim().split("=");

            // OID of the PKCS#9 emailAddress attribute
            if ("1.2.840.113549.1.9.1".equals(dissected[0])) {
                // The value after "=" is hex text; the characters from index 5 on are decoded to
                // bytes and then mapped to chars one byte at a time.
                byte[] valueBytes  = hexToBytes(dissected[1].substring(5));
                return bytesToString(valueBytes);
            }
        }
        return null;
    }

    /**
     * Reads pairs of hex digits, high digit first, so "4a6f" gives the two bytes 0x4a and 0x6f.
     */
    public static byte[] hexToBytes(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    private static String bytesToString(byte[] data) {
        char[] resultArray = new char[data.length];
        for (int i=0;i!=resultArray.length;++i) {
            // The 0xFF mask keeps a negative byte such as (byte)0xE9 as char 0x00E9 instead of a
            // sign-extended value, so each byte maps to exactly one char.
            resultArray[i] = (char)(0x0FF & ((int)data[i]));
        }
        return new String(resultArray);
    }
}
