/*
 * Lets a test drive code that blocks until a dialog is answered. The call runs in a FutureTask on
 * its own thread. The test thread polls Robolectric's queue of started activities, builds the
 * dialog from the matching intent, clicks in it, and then reads the call's result or exception.
 * Static helpers connect the app to SecurePhone and provide the PKCS12 server key, trust-all
 * managers and a TlsServer thread. dialog() consumes started intents in order, so tests must ask
 * for dialogs in the order the code under test opens them.
 */
package pl.meldetro.securebrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pl.meldetro.securephone.remote.client.SecurePhoneManager;
import pl.meldetro.testhost.SecurePhoneHost;

/**
 * Test helper: runs a call that blocks on one of the app's dialog activities on its own thread and
 * creates the dialog it starts; also a TLS server on 127.0.0.1 with a self-signed "localhost" key.
 */
public final class DialogDriver {
    /**
     * Wraps the call so its return value or exception reaches result() and dialog().
     */
    private final FutureTask<Object> task;
    private final Thread thread;

    public DialogDriver(Callable<Object> call) {
        task = new FutureTask<Object>(call);
        // Started in the constructor, so the call is already running when the caller gets the
        // driver.
        thread = new Thread(task);
        thread.start();
    }

    /** Waits until the call has started an activity of this type and waits for its answer; creates it. */
    public <T extends Activity> T dialog(Class<T> type) throws Exception {
        // 500 polls of 20 ms give roughly ten seconds before giving up.
        for (int i = 0; i < 500; i++) {
            // Each poll takes one intent off the queue, so an intent of a different type is
            // dropped and not kept for a later dialog() call.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && type.getName().equals(intent.getComponent().getClassName())) {
                while (thread.getState() != Thread.State.WAITING && !task.isDone()) Thread.sleep(5);
                // Building from the started intent hands the dialog the extras the call put in it.
                return Robolectric.buildActivity(type, intent).setup().get();
            }
            // task.get rethrows a failed call as ExecutionException; otherwise the message shows
            // the value it returned.
            if (task.isDone()) throw new AssertionError("finished without " + type.getSimpleName() + ": " + task.get());
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** Waits until the call blocks: on a dialog's answer or for its turn to ask. */
    public void awaitBlocked() throws Exception {
        while (thread.getState() != Thread.State.WAITING && thread.getState() != Thread.State.BLOCKED) Thread.sleep(5);
    }

    public Object result() throws Exception {
        // Bounded at 20 seconds: the call's failure arrives as ExecutionException and a hung call
        // as TimeoutException.
        return task.get(20, TimeUnit.SECONDS);
    }

    /** Connects the app to the SecurePhone stand-in (the dialogs have SecurePhone decode certificate names). */
    public static SecureBrowserApplication connectSecurePhone() {
        // Must run before initialize so the connection finds SecurePhone installed.
        SecurePhoneHost.install();
        SecureBrowserApplication app = (SecureBrowserApplication) RuntimeEnvironment.getApplication();
        SecurePhoneManager.initialize(app, new SecurePhoneCallback(app));
        // Lets the binding callbacks queued on the main looper run before the app is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    public static KeyStore serverKeys() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = DialogDriver.class.getResourceAsStream("/tls/server.p12")) {
            // Loads the keystore from the test classpath with the password the server factories
            // also use.
            keys.load(in, "changeit".toCharArray());
        }
        return keys;
    }

    public static X509Certificate[] serverChain() throws Exception {
        // One-element chain with the certificate under the "server" entry; tests also pass it as
        // an accepted-issuer list.
        return new X509Certificate[] { (X509Certificate) serverKeys().getCertificate("server") };
    }

    /** Trusts everything and names no issuers. */
    public static final X509TrustManager TRUST_ALL = trustAll();

    /** Trusts everything; names these issuers as the CAs it accepts client certificates from. */
    static X509TrustManager trustAll(final X509Certificate... acceptedIssuers) {
        // Neither check method throws, so every chain is accepted.
        return new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) { }
            public void checkServerTrusted(X509Certificate[] chain, String type) { }
            // Returns the varargs array as given; with no arguments that is an empty array.
            public X509Certificate[] getAcceptedIssuers() { return acceptedIssuers; }
        };
    }

    /** TLS server on 127.0.0.1: completes each handshake, records the client's certificate, sends one byte. */
    public static final class TlsServer extends Thread {
        /**
         * Bound to port 0, so tests read the chosen port with getLocalPort.
         */
        public final SSLServerSocket socket;
        /**
         * volatile because the server thread writes it and the test thread reads it.
         */
        public volatile X509Certificate clientCertificate;

        /** acceptedIssuers: the CAs the server asks client certificates from; none names no CA. */
        public TlsServer(boolean needClientAuth, X509Certificate... acceptedIssuers) throws Exception {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(serverKeys(), "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), new TrustManager[] { trustAll(acceptedIssuers) }, null);
            // Backlog of 5, and bound to the loopback address only.
            socket = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
            socket.setNeedClientAuth(needClientAuth);
            // Daemon, so the endless accept loop never keeps the JVM running.
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // Loops forever; if the socket is closed, accept throws and the outer catch
                    // ends the thread.
                    SSLSocket client = (SSLSocket) socket.accept();
                    // A failed handshake, such as a client that offers no certificate, is
                    // swallowed so the next connection is still accepted.
                    try {
                        client.startHandshake();
                        if (socket.getNeedClientAuth())
                            clientCertificate = (X509Certificate) client.getSession().getPeerCertificates()[0];
                        // Byte 1 is the value the client-side read returns in the tests.
                        client.getOutputStream().write(1);
                        client.getOutputStream().flush();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception closed) {
            }
        }
    }
}
