/*
 * Wraps one TokenService session for signing data, fetching its certificate as bytes or parsed,
 * rebuilding its RSA public key, and reading its serial as a name. Each call creates a fresh
 * ExceptionInfo, invokes the service and then calls throwIfError, so service errors and
 * RemoteException both surface as SecurePhoneException.
 */
package pl.meldetro.securephone.remote.client;

import android.os.RemoteException;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import pl.meldetro.securephone.remote.ExceptionInfo;
import pl.meldetro.securephone.remote.PublicKeyInfo;
import pl.meldetro.securephone.remote.TokenService;

public class KeyCertificateClient {
    private TokenService service;

    public KeyCertificateClient(TokenService service) {
        this.service = service;
    }

    public byte[] signData(byte[] data) throws SecurePhoneException {
        // The synchronous form passes a null callback to the same remote call.
        return signDataAsync(data, null);
    }

    public byte[] signDataAsync(byte[] data, SigningCallback callback) throws SecurePhoneException {
        try {
            ExceptionInfo exception = new ExceptionInfo();
            // The callback travels with the request to the service, but the signature is still the
            // return value here, once any error reported in ExceptionInfo has been thrown.
            byte[] result = service.signData(data, callback, exception);
            exception.throwIfError();
            return result;
        } catch (RemoteException e) {
            throw new SecurePhoneException(e);
        }
    }

    public byte[] getCertificateBytes() throws SecurePhoneException {
        try {
            ExceptionInfo exception = new ExceptionInfo();
            byte[] cert = service.getCertificateBytes(exception);
            exception.throwIfError();
            return cert;
        } catch (RemoteException e) {
            throw new SecurePhoneException(e);
        }
    }

    public X509Certificate getCertificate() throws SecurePhoneException {
        try {
            byte[] cert = getCertificateBytes();
            // Null or empty bytes mean the token has no certificate, so null is returned without
            // parsing.
            if (cert != null && cert.length > 0) {
                return CertificateUtils.parseCertificate(cert);
            } else {
                return null;
            }
        } catch (CertificateException e) {
            throw new SecurePhoneException(e);
        }
    }

    public RSAPublicKey getPublicKey() throws SecurePhoneException {
        try {
            ExceptionInfo exception = new ExceptionInfo();
            PublicKeyInfo info = service.getPublicKey(exception);
            exception.throwIfError();
            // The platform's RSA KeyFactory builds the key from the modulus and public exponent
            // sent by the service; a rejected spec or a missing RSA algorithm becomes
            // SecurePhoneException.
            RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(info.getModulus(), info.getPublicExponent());
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);
        } catch (RemoteException e) {
            throw new SecurePhoneException(e);         
        } catch (InvalidKeySpecException e) {
            throw new SecurePhoneException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new SecurePhoneException(e);
        }
    }

    public String getName() throws SecurePhoneException {
        try {
            ExceptionInfo exception = new ExceptionInfo();
            // The token serial is what this client reports as its name.
            String name = service.getTokenSerial(exception);
            exception.throwIfError();
            return name;
        } catch (RemoteException e) {
            throw new SecurePhoneException(e);
        }
    }
}
