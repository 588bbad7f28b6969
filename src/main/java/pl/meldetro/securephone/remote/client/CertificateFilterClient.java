/*
 * Runs a filter query against a FilterQuery backend and returns either the raw encoded
 * certificates or parsed X509Certificate objects. Both remote-call failures and errors reported by
 * the service surface as SecurePhoneException.
 */
package pl.meldetro.securephone.remote.client;

import android.os.RemoteException;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import pl.meldetro.securephone.remote.ExceptionInfo;
import pl.meldetro.securephone.remote.filter.FilterInfo;

public class CertificateFilterClient {
    private FilterQuery service;

    public CertificateFilterClient(FilterQuery service) {
        this.service = service;
    }

    public List query(FilterInfo filter) throws SecurePhoneException {
        try {

            // The service fills this ExceptionInfo with any error it hits, and throwIfError raises
            // it after the call returns, so a list is returned only when no error was reported.
            ExceptionInfo exception = new ExceptionInfo();
            List encodedCertificates = service.query(filter, exception);
            exception.throwIfError();
            return encodedCertificates;
        } catch (RemoteException e) {
            throw new SecurePhoneException(e);
        }
    }

    public List queryCertificates(FilterInfo filter) throws SecurePhoneException {
        try {
            List encodedCertificates = query(filter);
            List certs = new ArrayList();
            // Each element is cast to byte[]; parsing stops at the first certificate that fails
            // and rewraps the CertificateException, so no partial list is returned.
            for (Object o : encodedCertificates) {
                byte[] encodedCert = (byte[]) o;
                X509Certificate cert = CertificateUtils.parseCertificate(encodedCert);
                certs.add(cert);
            }
            return certs;
        } catch (CertificateException e) {
            throw new SecurePhoneException(e);           
        }
    }
}
