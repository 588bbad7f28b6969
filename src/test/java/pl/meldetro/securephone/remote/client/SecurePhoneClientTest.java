/*
 * Robolectric tests of the SecurePhone client library against SecurePhoneStandIn, which
 * SecurePhoneHost registers in-process for the SecurePhone bind intent. The main test connects
 * through SecurePhoneManager and then drives each remote path: slot listing and signing, the two
 * certificate stores, decode and verify, licence and activation. Each result is checked against
 * what SecurePhoneStandIn holds. install runs first, so the service is registered before the
 * manager binds. The other two tests cover errors that arrive in ExceptionInfo objects and the
 * refusal of calls made before any connection.
 */
package pl.meldetro.securephone.remote.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.IBinder;
import android.os.Looper;

import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.meldetro.securephone.remote.ChosenCertificatesInfo;
import pl.meldetro.securephone.remote.ClientInfo;
import pl.meldetro.securephone.remote.ExceptionInfo;
import pl.meldetro.securephone.remote.RemoteOthersCertStore;
import pl.meldetro.securephone.remote.RemoteOthersCertStoreStub;
import pl.meldetro.securephone.remote.filter.FilterInfo;
import pl.meldetro.securephone.remote.filter.MatchAllFilterInfo;
import pl.meldetro.securephone.remote.filter.SlotNameFilterInfo;
import pl.meldetro.securephone.standin.SecurePhoneStandIn;
import pl.meldetro.testhost.SecurePhoneHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurePhoneClientTest {

    /** PKCS#1 v1.5 block type 1 around a SHA-256 DigestInfo, as PrivateKeyWrapper pads it. */
    private static byte[] padded(byte[] message, int length) throws Exception {
        // Only the length of this prefix matters to the layout: with its 19 bytes and the 32-byte
        // SHA-256 hash, 51 bytes at the end are fixed, and the separator sits just before them.
        byte[] prefix = {0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20};
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(message);
        byte[] block = new byte[length];
        // The block is filled first so that every byte not overwritten below is 0xFF padding.
        Arrays.fill(block, (byte) 0xFF);
        block[0] = 0;
        block[1] = 1;
        // For length 256 the separator lands at 256 - 19 - 32 - 1 = 204, so bytes 2 to 203 stay
        // 0xFF, the prefix takes 205 to 223 and the hash takes 224 to 255. A length under 52 makes
        // this index negative and throws ArrayIndexOutOfBoundsException.
        block[length - prefix.length - hash.length - 1] = 0;
        System.arraycopy(prefix, 0, block, length - prefix.length - hash.length, prefix.length);
        System.arraycopy(hash, 0, block, length - hash.length, hash.length);
        return block;
    }

    @Test
    public void callsReachTheServiceThroughBinder() throws Exception {
        // install loads the slots and registers the service; the object it returns lets the test
        // read back what activation stored.
        SecurePhoneStandIn phone = SecurePhoneHost.install();
        // A one-element array is used because the anonymous listener can only capture effectively
        // final locals; onConnected stores the delivered client in it.
        final SecurePhoneClient[] connected = new SecurePhoneClient[1];
        SecurePhoneManager.initialize(RuntimeEnvironment.getApplication(), new ConnectionListener() {
            @Override
            public void onConnected(SecurePhoneClient client) {
                connected[0] = client;
            }

            @Override
            public void onDisconnected(SecurePhoneClient client) {
            }
        });
        // Robolectric delivers the service connection through the main looper, so idling the
        // looper runs onConnected before the assertions below.
        shadowOf(Looper.getMainLooper()).idle();
        SecurePhoneManager manager = SecurePhoneManager.getInstance();
        SecurePhoneClient client = manager.getClient();
        // The client handed to the listener and the client the manager keeps must be the same
        // instance.
        assertSame(connected[0], client);
        assertTrue(ActivityLauncher.isInstalled(RuntimeEnvironment.getApplication()));

        // slots, with certificate, name, public key and signing
        List slots = manager.getSlots().listSlots();
        // The PKCS#12 resource holds the two key entries slot1 and slot2; the next lines rely on
        // slot1 coming first.
        assertEquals(2, slots.size());
        KeyCertificateClient slot = (KeyCertificateClient) slots.get(0);
        assertEquals("slot1", slot.getName());
        X509Certificate cert = slot.getCertificate();
        assertEquals("Alice Example", CertificateUtils.getCommonName(cert.getSubjectX500Principal()));
        assertEquals(cert.getPublicKey(), slot.getPublicKey());
        byte[] message = "to be signed".getBytes("UTF-8");
        // The slot performs only the raw RSA operation, so the test pads the block itself. The 256
        // has to equal the byte length of the slot key's modulus, or the verifier below rejects
        // the result.
        byte[] signature = slot.signData(padded(message, 256));
        // Verifying with the JDK's SHA256withRSA over the unpadded message shows that padding plus
        // the raw operation gives a standard PKCS#1 v1.5 signature.
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(cert);
        verifier.update(message);
        assertTrue(verifier.verify(signature));
        // PKCS#1 v1.5 signing is deterministic, so the asynchronous path must return exactly the
        // same bytes; the anonymous SigningCallback overrides nothing.
        assertArrayEquals(signature, slot.signDataAsync(padded(message, 256), new SigningCallback() { }));
        // A slot-name filter for an existing slot yields exactly one certificate, and one for an
        // unknown name yields no slot at all (null).
        assertEquals(1, manager.getSlots().queryCertificates(new SlotNameFilterInfo("slot2")).size());
        assertNull(manager.getSlots().getSlot(new SlotNameFilterInfo("absent")));

        // root and others' certificates keep what is added, apart from each other
        X509Certificate other = ((KeyCertificateClient) slots.get(1)).getCertificate();
        manager.getCertificates().setData(cert.getEncoded());
        manager.getKeys().setData(other.getEncoded());
        // Each list must hold only the one certificate added to it; this would fail if the two
        // stores shared their contents.
        assertEquals(Arrays.asList(cert), manager.getCertificates().queryCertificates(new MatchAllFilterInfo()));
        assertEquals(Arrays.asList(other), manager.getKeys().queryCertificates(new MatchAllFilterInfo()));
        try {
            // Three bytes are not a DER certificate. The service reports this through
            // ExceptionInfo, and the test expects it back as a SecurePhoneException with the same
            // message.
            manager.getCertificates().setData(new byte[] {1, 2, 3});
            fail();
        } catch (SecurePhoneException e) {
            assertEquals("Not a certificate", e.getMessage());
        }

        // decode and verify; the errors the service reports are thrown
        assertEquals("Bob Example", client.decode(other.getEncoded()));
        // This passes only while the resource certificate is within its validity period, because
        // verifyData checks the dates before it tries any key.
        assertTrue(client.verify(other.getEncoded(), true));
        // One loop runs both calls on the same invalid input. Each call must throw
        // SecurePhoneException with the service's message; returning null or false would reach
        // fail().
        for (int call = 0; call < 2; call++) {
            try {
                if (call == 0) client.decode(new byte[] {1, 2, 3});
                else client.verify(new byte[] {1, 2, 3}, true);
                fail();
            } catch (SecurePhoneException e) {
                assertEquals("Not a certificate", e.getMessage());
            }
        }

        // the licence is never valid; activation hands the code to setClientName
        assertFalse(client.getLicense(new ClientInfo(1)).isValid());
        // The service stores the ClientInfo alongside the code, so client id 1 must survive the
        // parcel round trip unchanged.
        client.activate(new ClientInfo(1), "activation-code");
        assertEquals("activation-code", phone.getClientName());
        assertEquals(1, phone.getClientInfo().getClientId());
    }

    /** A store of others' certificates that records an error for every call, as a failing service does. */
    static class FailingOthersCertStore extends RemoteOthersCertStoreStub {
        /**
         * Every override sends its ExceptionInfo through here, so each call leaves the same
         * "refused" error and returns null or nothing.
         */
        private static void fail(ExceptionInfo info) {
            SecurePhoneStandIn.reportError(info, "refused");
        }
        public IBinder asBinder() { return this; }
        public List filterCertificates(FilterInfo fi, ExceptionInfo ei) { fail(ei); return null; }
        public void addCertificate(byte[] cert, ExceptionInfo ei) { fail(ei); }
        public byte[] getCertificate(String nickname, ExceptionInfo ei) { fail(ei); return null; }
        public void putCertificate(String nickname, byte[] cert, ExceptionInfo ei) { fail(ei); }
        public byte[] selectCertificates(FilterInfo fi, ChosenCertificatesInfo cci, int purpose, ExceptionInfo ei) { fail(ei); return null; }
        public void importCertificate(byte[] cert, byte[] privKey, ExceptionInfo ei) { fail(ei); }
        public byte[] lookupCertificate(byte[] mailAddress, ExceptionInfo ei) { fail(ei); return null; }
    }

    @Test
    public void othersCertStoreErrorsReachTheCallerThroughBinder() throws Exception {
        // The test calls the store only through the interface that asInterface returns for the
        // failing stub.
        RemoteOthersCertStore store = RemoteOthersCertStoreStub.asInterface(new FailingOthersCertStore());
        // Each call gets its own ExceptionInfo so that a call which reported nothing cannot be
        // hidden by another call's error.
        ExceptionInfo[] errors = { new ExceptionInfo(), new ExceptionInfo(), new ExceptionInfo(), new ExceptionInfo() };
        store.importCertificate(new byte[1], new byte[1], errors[0]);
        store.lookupCertificate(new byte[1], errors[1]);
        store.putCertificate("id", new byte[1], errors[2]);
        store.getCertificate("id", errors[3]);
        // Every ExceptionInfo must carry the message that reportError wrote into it.
        for (ExceptionInfo error : errors) assertEquals("refused", error.getMessage());
    }

    @Test
    public void callsBeforeConnectionFail() throws Exception {
        // The client is constructed directly rather than through SecurePhoneManager, and no
        // connect step follows.
        SecurePhoneClient client = new SecurePhoneClient(RuntimeEnvironment.getApplication(), null);
        assertFalse(client.isConnected());
        try {
            // getSlots must throw ClientNotConnectedException; returning anything would reach
            // fail().
            client.getSlots();
            fail();
        } catch (SecurePhoneClient.ClientNotConnectedException expected) {
        }
    }
}
