/*
 * Loads the private-key entries of a PKCS#12 store into slots keyed by alias and serves them
 * through nested server objects. KeyStoreService lists and selects slots, reading a slot name back
 * out of a FilterInfo's parcel. Slot answers with its certificate, its public key and raw RSA
 * results. CertStore keeps DER certificates that parse, and verifyData uses the root store's list
 * as candidate issuers. Errors never throw across the interface: reportError writes a code and
 * message into the caller's ExceptionInfo and the method returns null or false. LicenseInfo and
 * PublicKeyInfo are built by writing fields into a Parcel and reading them back through CREATOR.
 * Operations it does not serve throw UnsupportedOperationException.
 */
package pl.meldetro.securephone.standin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.meldetro.securephone.remote.ChosenCertificatesInfo;
import pl.meldetro.securephone.remote.ClientInfo;
import pl.meldetro.securephone.remote.ExceptionInfo;
import pl.meldetro.securephone.remote.FilterListener;
import pl.meldetro.securephone.remote.LicenseInfo;
import pl.meldetro.securephone.remote.OwnKeyStore;
import pl.meldetro.securephone.remote.OwnKeyStoreStub;
import pl.meldetro.securephone.remote.PrivateKeyInfo;
import pl.meldetro.securephone.remote.PublicKeyInfo;
import pl.meldetro.securephone.remote.RemoteKeySlotStub;
import pl.meldetro.securephone.remote.RootCertStore;
import pl.meldetro.securephone.remote.RootCertStoreStub;
import pl.meldetro.securephone.remote.SecurePhoneServiceStub;
import pl.meldetro.securephone.remote.SlotStatusInfo;
import pl.meldetro.securephone.remote.TokenService;
import pl.meldetro.securephone.remote.client.CertificateUtils;
import pl.meldetro.securephone.remote.filter.FilterInfo;

/**
 * Stands in for the SecurePhone app's service (pl.meldetro.securephone, bound with the action
 * pl.meldetro.securephone.remote.service.SecurePhoneService). Built on the project's own server
 * stubs. Slots are the private-key entries of a PKCS#12 key store; the root and others'
 * certificate stores keep what the client adds. getLicense always answers "not valid": it stands
 * in for a licence server, which refuses.
 */
public class SecurePhoneStandIn extends SecurePhoneServiceStub {

    /** Slot name (key store alias) to slot, in key store order. */
    private final Map<String, Slot> slots = new LinkedHashMap<String, Slot>();
    private final CertStore rootCerts = new CertStore();
    private final CertStore othersCerts = new CertStore();
    private final KeyStoreService keyStore = new KeyStoreService();
    private ClientInfo clientInfo;
    private String clientName;

    public SecurePhoneStandIn(InputStream pkcs12, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(pkcs12, password);
        for (String alias : Collections.list(ks.aliases())) {
            if (ks.isKeyEntry(alias)) {
                slots.put(alias, new Slot(alias, (RSAPrivateKey) ks.getKey(alias, password),
                        (X509Certificate) ks.getCertificate(alias)));
            }
        }
    }

    /** The name last given through setClientName (the client's activate), or null. */
    public String getClientName() {
        return clientName;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    @Override
    public OwnKeyStore getSecureService() {
        return keyStore;
    }

    @Override
    public RootCertStore getRootCertStore() {
        return rootCerts;
    }

    @Override
    public RootCertStore getCertStore() {
        return othersCerts;
    }

    @Override
    public LicenseInfo getLicense(ClientInfo clientInfo, ExceptionInfo exceptionInfo) {
        Parcel p = Parcel.obtain();
        try {
            p.writeString(null);  // licence key
            p.writeInt(0);        // valid: never
            p.writeLong(0);       // expiry time
            p.writeInt(0);        // trial
            p.writeInt(0);        // expired
            p.writeInt(0);        // revoked
            p.writeInt(0);        // unlimited
            p.writeLong(System.currentTimeMillis()); // last check
            p.setDataPosition(0);
            return (LicenseInfo) LicenseInfo.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    @Override
    public void setClientName(ClientInfo clientInfo, String name, ExceptionInfo exceptionInfo) {
        this.clientInfo = clientInfo;
        this.clientName = name;
    }

    /** Decodes a DER certificate and answers its common name (the e-mail if it has none); other bytes are an error. */
    @Override
    public String decodeText(byte[] data, ExceptionInfo exceptionInfo) {
        try {
            return CertificateUtils.getCommonName(CertificateUtils.parseCertificate(data).getSubjectX500Principal());
        } catch (CertificateException e) {
            reportError(exceptionInfo, "Not a certificate");
            return null;
        }
    }

    /**
     * True when the DER certificate is within its validity and signed by itself, a slot's
     * certificate or a root certificate added to the root store; bytes that are no certificate are an error.
     */
    @Override
    public boolean verifyData(byte[] data, boolean isBodyPart, ExceptionInfo exceptionInfo) {
        X509Certificate cert;
        try {
            cert = CertificateUtils.parseCertificate(data);
        } catch (CertificateException e) {
            reportError(exceptionInfo, "Not a certificate");
            return false;
        }
        try {
            cert.checkValidity();
        } catch (Exception e) {
            return false;
        }
        List<PublicKey> issuers = new ArrayList<PublicKey>();
        issuers.add(cert.getPublicKey());
        for (Slot slot : slots.values()) {
            issuers.add(slot.certificate.getPublicKey());
        }
        for (byte[] root : rootCerts.certificates) {
            try {
                issuers.add(CertificateUtils.parseCertificate(root).getPublicKey());
            } catch (CertificateException e) {
                // not a certificate: cannot be an issuer
            }
        }
        for (PublicKey key : issuers) {
            try {
                cert.verify(key);
                return true;
            } catch (Exception e) {
                // try the next candidate issuer
            }
        }
        return false;
    }

    /** Sets an error (code 1, message, no cause) in the ExceptionInfo sent back to the client. */
    public static void reportError(ExceptionInfo info, String message) {
        Parcel p = Parcel.obtain();
        try {
            p.writeInt(1);
            p.writeString(message);
            p.writeByteArray(null);
            p.setDataPosition(0);
            info.readFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** Reads a filter's type code and, for a slot-name filter (type 3), the name. */
    private static String slotName(FilterInfo filter) {
        if (filter == null) {
            return null;
        }
        Parcel p = Parcel.obtain();
        try {
            filter.writeToParcel(p, 0);
            p.setDataPosition(0);
            return p.readInt() == 3 ? p.readString() : null;
        } finally {
            p.recycle();
        }
    }

    private List<Slot> matching(FilterInfo filter) {
        String name = slotName(filter);
        if (name == null) {
            return new ArrayList<Slot>(slots.values());
        }
        List<Slot> result = new ArrayList<Slot>();
        if (slots.containsKey(name)) {
            result.add(slots.get(name));
        }
        return result;
    }

    /** The own key store: lists slots and opens a session on a slot. */
    private class KeyStoreService extends OwnKeyStoreStub {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public List getKeyList(ExceptionInfo info) {
            return new ArrayList<String>(slots.keySet());
        }

        @Override
        public List findKeys(FilterInfo filter, ExceptionInfo info) {
            List<byte[]> result = new ArrayList<byte[]>();
            for (Slot slot : matching(filter)) {
                result.add(slot.encodedCertificate());
            }
            return result;
        }

        @Override
        public TokenService openSession(FilterInfo filter, ExceptionInfo info) {
            List<Slot> found = matching(filter);
            return found.isEmpty() ? null : found.get(0);
        }

        @Override
        public void setEnabled(boolean enabled, ExceptionInfo info) {
            throw new UnsupportedOperationException();
        }

        @Override
        public byte[] signData(FilterInfo filter, ChosenCertificatesInfo chosenList, int purpose, ExceptionInfo info) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear(ExceptionInfo info) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void reset(ExceptionInfo info) {
            throw new UnsupportedOperationException();
        }
    }

    /** One key slot: a PKCS#12 private key with its certificate. */
    private static class Slot extends RemoteKeySlotStub {
        final String name;
        final RSAPrivateKey privateKey;
        final X509Certificate certificate;

        Slot(String name, RSAPrivateKey privateKey, X509Certificate certificate) {
            this.name = name;
            this.privateKey = privateKey;
            this.certificate = certificate;
        }

        byte[] encodedCertificate() {
            try {
                return certificate.getEncoded();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public byte[] getCertificateBytes(ExceptionInfo e) {
            return encodedCertificate();
        }

        @Override
        public PublicKeyInfo getPublicKey(ExceptionInfo e) {
            RSAPublicKey key = (RSAPublicKey) certificate.getPublicKey();
            Parcel p = Parcel.obtain();
            try {
                p.writeByteArray(key.getModulus().toByteArray());
                p.writeByteArray(key.getPublicExponent().toByteArray());
                p.setDataPosition(0);
                return PublicKeyInfo.CREATOR.createFromParcel(p);
            } finally {
                p.recycle();
            }
        }

        /**
         * Raw RSA private-key operation on a block already padded to the modulus length (as
         * PrivateKeyWrapper pads it); the result has the modulus length too.
         */
        @Override
        public byte[] signData(byte[] data, FilterListener listener, ExceptionInfo e) {
            BigInteger n = privateKey.getModulus();
            byte[] raw = new BigInteger(1, data).modPow(privateKey.getPrivateExponent(), n).toByteArray();
            int length = (n.bitLength() + 7) / 8;
            byte[] result = new byte[length];
            int copy = Math.min(raw.length, length);
            System.arraycopy(raw, raw.length - copy, result, length - copy, copy);
            return result;
        }

        @Override
        public String getTokenSerial(ExceptionInfo e) {
            return name;
        }

        @Override
        public String getTokenLabel(ExceptionInfo e) {
            return name;
        }

        @Override
        public boolean isLoggedIn(ExceptionInfo e) {
            return true;
        }

        @Override
        public boolean checkPin(byte[] pin, ExceptionInfo e) { throw new UnsupportedOperationException(); }
        @Override
        public byte[] readAttribute(int attribute, ExceptionInfo e) { throw new UnsupportedOperationException(); }
        @Override
        public boolean logout(ExceptionInfo e) { throw new UnsupportedOperationException(); }
        @Override
        public byte[] decryptData(byte[] data, FilterListener listener, ExceptionInfo e) { throw new UnsupportedOperationException(); }
        @Override
        public SlotStatusInfo getSlotStatus(ExceptionInfo e) { throw new UnsupportedOperationException(); }
        @Override
        public void importData(byte[] data, FilterListener listener, ExceptionInfo e) { throw new UnsupportedOperationException(); }
        @Override
        public void exportData(byte[] data, FilterListener listener, ExceptionInfo e) { throw new UnsupportedOperationException(); }
        @Override
        public String getTokenModel(ExceptionInfo e) { throw new UnsupportedOperationException(); }
        @Override
        public void initialize(String pin, String name, String options, ExceptionInfo e) { throw new UnsupportedOperationException(); }
        @Override
        public void bindSlot(int slot, FilterListener listener, ExceptionInfo e) { throw new UnsupportedOperationException(); }
        @Override
        public void storePrivateKey(PrivateKeyInfo privateKeyInfo, FilterListener listener, ExceptionInfo e) { throw new UnsupportedOperationException(); }
        @Override
        public PrivateKeyInfo getPrivateKey(FilterListener listener, ExceptionInfo e) { throw new UnsupportedOperationException(); }
    }

    /** A certificate store keeping the DER certificates added to it. */
    private static class CertStore extends RootCertStoreStub {
        final List<byte[]> certificates = new ArrayList<byte[]>();

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Refuses bytes that are not a DER certificate, reporting it through exceptionInfo. */
        @Override
        public void addCertificate(byte[] cert, ExceptionInfo exceptionInfo) {
            try {
                CertificateUtils.parseCertificate(cert);
            } catch (CertificateException e) {
                reportError(exceptionInfo, "Not a certificate");
                return;
            }
            certificates.add(cert);
        }

        @Override
        public List getFilters(FilterInfo filter, ExceptionInfo exceptionInfo) {
            return new ArrayList<byte[]>(certificates);
        }

        @Override
        public byte[] getChain(FilterInfo filter, ChosenCertificatesInfo subjectChosenCert, int chainId, ExceptionInfo exceptionInfo) {
            throw new UnsupportedOperationException();
        }
    }
}
